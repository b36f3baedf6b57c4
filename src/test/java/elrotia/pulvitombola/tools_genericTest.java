/*
 * Checks tools_generic on a launched mainActivity. The tests cover the activity-opening helpers
 * and their extras, the permission check that requests a missing permission, the inclusive range
 * of getRandomInt and the shape of a generated sheet. The sheet test walks all 18 rows and checks
 * the layout that the database's sheetINSERT stores: six cards of three rows with five numbers per
 * row, and 90 distinct numbers in all.
 */
package elrotia.pulvitombola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class tools_genericTest {

    /**
     * The activity is fully set up, so its shadow records the Intents and permission requests made
     * through tools_generic.
     */
    private final Activity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
    private final tools_generic myTools = new tools_generic(activity);

    @Test
    public void openActivityCallsPassTheirExtras() {
        myTools.openActivity(boardActivity.class);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(boardActivity.class.getName(), intent.getComponent().getClassName());
        myTools.openActivityWithID(cardListActivity.class, 7);
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));
        myTools.openActivityWithText(boardActivity.class, "text");
        assertEquals("text", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));
    }

    @Test
    public void hasPermissionRequestsAPermissionThatIsNotGranted() {
        // Without the permission, hasPermission returns false and requests it with request code 5;
        // once the permission is granted it returns true.
        assertFalse(myTools.hasPermission(Manifest.permission.CAMERA, 5, activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(myTools.hasPermission(Manifest.permission.CAMERA, 5, activity));
    }

    @Test
    public void getRandomIntIncludesBothBoundsGivenInEitherOrder() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // The bounds are given high first; with 200 draws over three values a missing value is
            // practically impossible, so the set must be exactly {1, 2, 3}, both ends included.
            seen.add(myTools.getRandomInt(3, 1));
        }
        assertEquals(Set.of(1, 2, 3), seen);
    }

    @Test
    public void getRandomSheetMakesSixCardsOfTheNinetyNumbers() {
        int[][] sheet = myTools.getRandomSheet();
        Set<Integer> numbers = new HashSet<>();
        // Rows 3c to 3c+2 make card c, and 0 marks an empty box.
        for (int row = 0; row < 18; row++) {
            int count = 0;
            for (int col = 0; col < 9; col++) {
                int number = sheet[row][col];
                if (number > 0) {
                    count++;
                    assertTrue(numbers.add(number));
                    //column k holds its tens, 90 goes with the eighties
                    assertEquals(Math.min(number / 10, 8), col);
                    //sorted within the card's column
                    for (int above = row - row % 3; above < row; above++) {
                        // Empty boxes above are 0, so they pass too; only the filled boxes of the
                        // same card's column are required to be smaller.
                        assertTrue(sheet[above][col] < number);
                    }
                }
            }
            // Five numbers on each row: 18 rows × 5 = 90.
            assertEquals(5, count);
        }
        // Together with the column check, this means each number appears exactly once across the
        // sheet.
        assertEquals(90, numbers.size());
    }
}
