/*
 * Checks the database class on a Robolectric application: drawing the board until no free number
 * is left, and storing, reading back and deleting sheets. The asserted counts rely on the tables
 * starting empty in each test.
 */
package elrotia.pulvitombola;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class databaseTest {

    private final database myDatabase = new database(RuntimeEnvironment.getApplication());

    @Test
    public void takeRandomNumberDrawsOnlyFreeNumbersThenZero() {
        // Selects every number except 42, so exactly one free number remains to be drawn.
        for (int number = 1; number <= 90; number++) {
            if (number != 42) {
                myDatabase.switchBoardNumber(number);
            }
        }
        // The only free number must come back, and with none left takeRandomNumber returns 0
        // instead of drawing.
        assertEquals(42, myDatabase.takeRandomNumber());
        assertEquals(0, myDatabase.takeRandomNumber());
    }

    @Test
    public void aSheetReadsBackInCellOrderAndIsDeletedWithAllItsBoxes() {
        int[][] sheet = new tools_generic(RuntimeEnvironment.getApplication()).getRandomSheet();
        int idSheet = myDatabase.sheetINSERT(sheet);
        // A second sheet with the same numbers, so the test can check that deleting the first
        // leaves these rows alone.
        int idOtherSheet = myDatabase.sheetINSERT(sheet);
        cardAdapter cards = myDatabase.getSheetCardAdapter(idSheet);
        for (int card = 0; card < 6; card++) {
            for (int i = 0; i < 27; i++) {
                // Box i of card c comes from row c*3 + i/9, column i%9: for example, card 1, box
                // 20 is sheet[5][2], the mapping sheetINSERT uses.
                assertEquals(sheet[card * 3 + i / 9][i % 9], cards.getItem(card).boxList.get(i).number);
            }
        }
        myDatabase.sheetDELETE(idSheet);
        assertEquals(Collections.singletonList(idOtherSheet), myDatabase.getSheetIdList());
        // Only the remaining sheet's six cards are still enabled.
        assertEquals(6, myDatabase.getEnabledCardAdapter().getCount());
        try (Cursor cursor = myDatabase.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM box", null)) {
            cursor.moveToFirst();
            // Six cards of 27 boxes each: the deleted sheet left no box behind.
            assertEquals(6 * 27, cursor.getInt(0));
        }
    }
}
