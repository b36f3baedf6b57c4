/*
 * Drives the app from the launcher as a user would, under Robolectric: each test starts activities
 * from the Intents the launcher's buttons fire, clicks views and menu items, answers dialogs, and
 * reads back the board grid, the card lists, spoken text and toasts. The helpers at the top hide
 * the Robolectric plumbing: start runs an activity through its lifecycle, click returns the Intent
 * a view fires, answerLatestDialog presses a button of the newest AlertDialog, and numberCells
 * gathers the number boxes of a card row. Several tests open a fresh launcher or board to see what
 * the database kept.
 */
package elrotia.pulvitombola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//The app's features, each used from the launcher as a user uses it
@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {

    //###### HELPERS #######

    private static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so listeners and the list
        // refresh in onResume are in place before the test touches views.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static mainActivity startLauncher() {
        // Starts from the package's launch Intent, so the launcher is whichever activity the
        // manifest declares for launch.
        return start(mainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("elrotia.pulvitombola"));
    }

    //Clicks a view and returns the Intent that it starts
    private static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Robolectric records started activities instead of running them, and this call takes the
        // oldest recorded Intent off the queue, so each click's Intent is read before the next
        // click.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void answerLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Dialog button handlers may post work to the main looper, and idling runs that work
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastSpoken() {
        // The text that the most recently created TextToSpeech was last asked to speak.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static String lastNumber(Activity board) {
        return ((TextView) board.findViewById(R.id.lastNumber)).getText().toString();
    }

    private static List<Boolean> boardStatus(Activity board) {
        // The grid's items are read as Booleans, one per board number, so entry n-1 tells whether
        // number n is selected.
        GridView grid = board.findViewById(R.id.tableGrid);
        List<Boolean> status = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            status.add((Boolean) grid.getAdapter().getItem(i));
        }
        return status;
    }

    //The boxes of a card's row that show a number
    private static List<TextView> numberCells(View view, List<TextView> cells) {
        // Recurses through every child so that nested layouts of a row are searched; only leaf
        // TextViews with non-empty text count, which leaves the empty boxes out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                numberCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            cells.add((TextView) view);
        }
        return cells;
    }

    private static List<TextView> numberCells(ListView list, int position) {
        // Builds the row fresh from the adapter with no recycled view, so the list needs no layout
        // pass.
        return numberCells(list.getAdapter().getView(position, null, list), new ArrayList<>());
    }


    //###### FEATURES #######

    @Test
    public void launcherOpensTheBoardForRandomDrawOrManualSelection() {
        mainActivity launcher = startLauncher();
        Intent random = click(launcher, R.id.btRandomDraw);
        assertEquals(boardActivity.class.getName(), random.getComponent().getClassName());
        // -1 is the default when the extra is missing: random draw must pass ID 1 and manual
        // selection ID 0.
        assertEquals(1, random.getIntExtra("ID", -1));
        assertEquals(0, click(launcher, R.id.btManualBoard).getIntExtra("ID", -1));
    }

    @Test
    public void randomDrawTakesEachNumberOnceThenSaysGameOver() {
        // The board is started from the Intent the launcher really sends, so it gets the same ID
        // extra.
        boardActivity board = start(boardActivity.class, click(startLauncher(), R.id.btRandomDraw));
        assertTrue(board.findViewById(R.id.tableGrid).getHeight() > 0);
        View btRandom = board.findViewById(R.id.btRandom);
        Set<Integer> drawn = new HashSet<>();
        // Ninety draws: each must be new (HashSet.add returns false on a repeat), be spoken as
        // "Number: n", and be marked at index n-1.
        for (int i = 0; i < 90; i++) {
            btRandom.performClick();
            int number = Integer.parseInt(lastNumber(board));
            assertTrue(drawn.add(number));
            assertEquals("Number: " + number, lastSpoken());
            assertTrue(boardStatus(board).get(number - 1));
        }
        // After the 90th draw the button is hidden, and the test expects it back after three
        // seconds of main looper time.
        assertEquals(View.INVISIBLE, btRandom.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, btRandom.getVisibility());
        btRandom.performClick();
        // With every number drawn, one more click shows the game-over toast.
        assertEquals(board.getString(R.string.gameOver), ShadowToast.getTextOfLatestToast());
        // A board rebuilt from the same Intent reads the status again from the database, so all 90
        // numbers stay selected.
        assertFalse(boardStatus(start(boardActivity.class, board.getIntent())).contains(false));
    }

    @Test
    public void manualBoardSelectsATappedNumberAndFreesItOnlyOnOk() {
        boardActivity board = start(boardActivity.class, click(startLauncher(), R.id.btManualBoard));
        assertEquals(View.INVISIBLE, board.findViewById(R.id.btRandom).getVisibility());
        GridView grid = board.findViewById(R.id.tableGrid);
        // Position 4 of the grid is number 5.
        grid.performItemClick(null, 4, grid.getAdapter().getItemId(4));
        assertEquals("5", lastNumber(board));
        assertEquals("Number: 5", lastSpoken());
        assertTrue(boardStatus(board).get(4));
        // A second tap on a selected number asks for confirmation: the negative button keeps it
        // selected, and the positive button frees it below.
        grid.performItemClick(null, 4, 4);
        answerLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(boardStatus(board).get(4));
        grid.performItemClick(null, 4, 4);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(boardStatus(board).get(4));
    }

    @Test
    public void newGameClearsTheBoardOnOk() {
        boardActivity board = start(boardActivity.class, click(startLauncher(), R.id.btRandomDraw));
        board.findViewById(R.id.btRandom).performClick();
        shadowOf(board).clickMenuItem(R.id.menu_item_new_game);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        // After the new game is confirmed no number is selected, the last-number text is empty,
        // and the confirmation title is spoken.
        assertFalse(boardStatus(board).contains(true));
        assertEquals("", lastNumber(board));
        assertEquals(board.getString(R.string.confirmNewGameTitle), lastSpoken());
    }

    @Test
    public void upArrowClosesTheBoardAndTheCardList() {
        mainActivity launcher = startLauncher();
        AppCompatActivity board = start(boardActivity.class, click(launcher, R.id.btRandomDraw));
        // The card list is opened through the new-sheet button, so its ID is a sheet really stored
        // in the database.
        AppCompatActivity cardList = start(cardListActivity.class, click(launcher, R.id.btNewSheet));
        for (AppCompatActivity activity : new AppCompatActivity[]{board, cardList}) {
            ActionBar actionBar = activity.getSupportActionBar();
            // The up arrow must be shown, and selecting the home item must finish the activity.
            assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void newSheetOpensItsSixCardsOfFifteenNumbers() {
        cardListActivity cardList = start(cardListActivity.class, click(startLauncher(), R.id.btNewSheet));
        ListView list = cardList.findViewById(R.id.listView);
        // A new sheet shows six cards with 15 number boxes each, five on each of three rows.
        assertEquals(6, list.getAdapter().getCount());
        for (int card = 0; card < 6; card++) {
            assertEquals(15, numberCells(list, card).size());
        }
    }

    @Test
    public void aCardsCheckBoxOrATapOnItTakesItOutOfPlayAndBack() {
        cardListActivity cardList = start(cardListActivity.class, click(startLauncher(), R.id.btNewSheet));
        ListView list = cardList.findViewById(R.id.listView);
        // The row view is built with its listeners bound to card 0; the launchers started below
        // list only the enabled cards.
        View card = list.getAdapter().getView(0, null, list);
        ((CheckBox) card.findViewById(R.id.checkBoxEnabled)).performClick();
        ListView cardsInPlay = startLauncher().findViewById(R.id.listViewCards);
        // Unchecking the box took the card out of play, so 5 of the 6 cards are listed.
        assertEquals(5, cardsInPlay.getAdapter().getCount());
        card.findViewById(R.id.layoutCard).performClick();
        cardsInPlay = startLauncher().findViewById(R.id.listViewCards);
        // A tap on the card layout puts the card back in play.
        assertEquals(6, cardsInPlay.getAdapter().getCount());
    }

    @Test
    public void deletingASheetOnOkRemovesItAndItsCardsFromTheLauncher() {
        // The controller is kept so that pause().resume() can run onResume again on this same
        // launcher, which reloads both lists.
        ActivityController<mainActivity> controller = Robolectric.buildActivity(mainActivity.class).setup();
        mainActivity launcher = controller.get();
        int idSheet = click(launcher, R.id.btNewSheet).getIntExtra("ID", 0);
        controller.pause().resume();
        ListView sheets = launcher.findViewById(R.id.listViewSheets);
        ListView cardsInPlay = launcher.findViewById(R.id.listViewCards);
        // The label is "Sheet " plus the sheet's ID.
        assertEquals("Sheet " + idSheet, sheets.getAdapter().getItem(0));
        assertEquals(6, cardsInPlay.getAdapter().getCount());
        sheets.performItemClick(null, 0, 0);
        // Tapping the first sheet starts its card list, and the Intent is taken from the
        // launcher's record.
        cardListActivity cardList = start(cardListActivity.class, shadowOf(launcher).getNextStartedActivity());
        shadowOf(cardList).clickMenuItem(R.id.menu_item_delete);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(cardList.isFinishing());
        controller.pause().resume();
        // Once confirmed, the card list finishes and the resumed launcher lists neither the sheet
        // nor its cards.
        assertEquals(0, sheets.getAdapter().getCount());
        assertEquals(0, cardsInPlay.getAdapter().getCount());
    }

    @Test
    public void aTappedNumberOfACardInPlayStaysMarkedAfterARestart() {
        click(startLauncher(), R.id.btNewSheet);
        ListView cardsInPlay = startLauncher().findViewById(R.id.listViewCards);
        // Tapping the first number box of the first card in play marks it in the database.
        numberCells(cardsInPlay, 0).get(0).performClick();
        cardsInPlay = startLauncher().findViewById(R.id.listViewCards);
        TextView box = numberCells(cardsInPlay, 0).get(0);
        // The launcher is built anew, so the mark must have been read back from the database; the
        // test checks it by the drawable resource the background was created from.
        assertEquals(R.drawable.shape_card_num_mark, shadowOf(box.getBackground()).getCreatedFromResId());
        box.performClick();
        // A second tap removes the mark.
        assertEquals(R.drawable.shape_card_num, shadowOf(box.getBackground()).getCreatedFromResId());
    }

    @Test
    public void boardLogsThatTheAdStandInServedNoAd() {
        start(boardActivity.class, click(startLauncher(), R.id.btRandomDraw));
        // AdView posts its load result to the looper, so idling delivers it; each load fails with
        // no fill, and the board is expected to log that under the tag Ads.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.equals("onAdFailedToLoad ERROR_CODE_NO_FILL")));
    }
}
