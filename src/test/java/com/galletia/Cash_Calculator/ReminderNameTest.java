package com.galletia.Cash_Calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galletia.Cash_Calculator.Database.CrDrNameInfo;
import com.galletia.Cash_Calculator.Database.DBManager;
import com.galletia.Cash_Calculator.Database.ReminderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderNameTest {

    @Test
    public void reminderFollowsRenameAndDeleteOfItsPerson() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        DBManager db = new DBManager(activity, activity).open();
        CrDrNameInfo person = new CrDrNameInfo();
        person.setName("Ram");
        person.setPhno("");
        long id = db.insertCrDrName(person);
        ReminderInfo reminder = new ReminderInfo();
        reminder.setName("Ram");
        reminder.setDate("1/0/2030");
        reminder.setTime("10:30");
        reminder.setRemark("");
        db.insertReminder(reminder);

        person.setName("Shyam");
        db.updateCrDrName(id, person, "Ram");
        assertEquals(0, db.fetchReminderFromName("Ram").size());
        assertEquals("shyam", db.fetchReminderFromName("Shyam").get(0).getName());

        db.deleteCrDrName("Shyam");
        assertEquals(0, db.fetchReminderFromName("Shyam").size());
    }
}
