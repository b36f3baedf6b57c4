package elrotia.pulvitombola;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

//This class keeps the game's state in SQLite:
//- the board: the numbers from 1 to 90 selected so far
//- the sheets: 6 cards each, every card made of 27 boxes (3 rows of 9)

public class database extends SQLiteOpenHelper {

    private final Context context;

    //A box of a card: number 0 is an empty box
    public static class boxRecord {
        public int idBox;
        public int number;
        public boolean isChecked;
    }

    //A card: its 27 boxes in row-major order (index i is row i / 9, column i % 9)
    public static class cardRecord {
        public int idCard;
        public boolean enabled;
        public ArrayList<boxRecord> boxList = new ArrayList<>();
    }


    //Constructor: the database is opened when a method needs it, as the context may not be ready yet
    public database(Context context) {
        super(context, "pulvitombola.db", null, 1);
        this.context = context;
    }


    //###### OVERRIDDEN METHODS #######

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE board (number INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE sheet (idSheet INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE card (idCard INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "idSheet INTEGER NOT NULL, enabled INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE box (idBox INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "idCard INTEGER NOT NULL, number INTEGER NOT NULL, isChecked INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    //###### BOARD #######

    //The status of the 90 numbers: entry n-1 is true when number n is selected
    public ArrayList<Boolean> getAllBoardNumberStatus() {
        ArrayList<Boolean> status = new ArrayList<>();
        for (int i = 0; i < 90; i++) {
            status.add(false);
        }
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT number FROM board", null)) {
            while (cursor.moveToNext()) {
                status.set(cursor.getInt(0) - 1, true);
            }
        }
        return status;
    }

    public boolean getSingleBoardNumberStatus(int number) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT number FROM board WHERE number = ?",
                new String[]{String.valueOf(number)})) {
            return cursor.moveToFirst();
        }
    }

    //Select a free number, or free a selected one
    public void switchBoardNumber(int number) {
        if (getSingleBoardNumberStatus(number)) {
            getWritableDatabase().delete("board", "number = ?", new String[]{String.valueOf(number)});
        }
        else {
            ContentValues values = new ContentValues();
            values.put("number", number);
            getWritableDatabase().insert("board", null, values);
        }
    }

    //Select one of the free numbers at random and return it; 0 when all 90 are selected
    public int takeRandomNumber() {
        ArrayList<Integer> freeNumbers = new ArrayList<>();
        ArrayList<Boolean> status = getAllBoardNumberStatus();
        for (int i = 0; i < 90; i++) {
            if (!status.get(i)) {
                freeNumbers.add(i + 1);
            }
        }
        if (freeNumbers.isEmpty()) {
            return 0;
        }
        int number = freeNumbers.get(new tools_generic(context).getRandomInt(0, freeNumbers.size() - 1));
        switchBoardNumber(number);
        return number;
    }

    //All the numbers are free again
    public void boardReset() {
        getWritableDatabase().delete("board", null, null);
    }


    //###### SHEETS, CARDS AND BOXES #######

    //Store a sheet made by tools_generic.getRandomSheet(): rows 3c to 3c+2 are card c, columns 0 to 8
    //its boxes. Every card is enabled, no box is checked. Returns the new sheet's id.
    public int sheetINSERT(int[][] sheet) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int idSheet = (int) db.insert("sheet", "idSheet", new ContentValues());
            for (int card = 0; card < sheet.length / 3; card++) {
                ContentValues cardValues = new ContentValues();
                cardValues.put("idSheet", idSheet);
                cardValues.put("enabled", 1);
                long idCard = db.insert("card", null, cardValues);
                for (int i = 0; i < 27; i++) {
                    ContentValues boxValues = new ContentValues();
                    boxValues.put("idCard", idCard);
                    boxValues.put("number", sheet[card * 3 + i / 9][i % 9]);
                    boxValues.put("isChecked", 0);
                    db.insert("box", null, boxValues);
                }
            }
            db.setTransactionSuccessful();
            return idSheet;
        } finally {
            db.endTransaction();
        }
    }

    //Delete the sheet with its cards and their boxes
    public void sheetDELETE(int idSheet) {
        String[] args = {String.valueOf(idSheet)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete("box", "idCard IN (SELECT idCard FROM card WHERE idSheet = ?)", args);
        db.delete("card", "idSheet = ?", args);
        db.delete("sheet", "idSheet = ?", args);
    }

    //The ids of the saved sheets, oldest first
    public ArrayList<Integer> getSheetIdList() {
        ArrayList<Integer> idList = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT idSheet FROM sheet ORDER BY idSheet", null)) {
            while (cursor.moveToNext()) {
                idList.add(cursor.getInt(0));
            }
        }
        return idList;
    }

    //All the cards of a sheet, to enable or disable them
    public cardAdapter getSheetCardAdapter(int idSheet) {
        return new cardAdapter(context, getCards("idSheet = ?", String.valueOf(idSheet)), true);
    }

    //The cards in play: every enabled card of every sheet, to mark their numbers during the game
    public cardAdapter getEnabledCardAdapter() {
        return new cardAdapter(context, getCards("enabled = ?", "1"), false);
    }

    public void setCardEnabled(int idCard, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        getWritableDatabase().update("card", values, "idCard = ?", new String[]{String.valueOf(idCard)});
    }

    public void setBoxChecked(int idBox, boolean checked) {
        ContentValues values = new ContentValues();
        values.put("isChecked", checked ? 1 : 0);
        getWritableDatabase().update("box", values, "idBox = ?", new String[]{String.valueOf(idBox)});
    }

    //The cards matching the condition on the card table, each with its boxes, read in one query
    private ArrayList<cardRecord> getCards(String where, String arg) {
        ArrayList<cardRecord> cards = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT card.idCard, enabled, idBox, number, isChecked "
                + "FROM card JOIN box ON box.idCard = card.idCard WHERE " + where + " ORDER BY card.idCard, idBox",
                new String[]{arg})) {
            cardRecord card = null;
            while (cursor.moveToNext()) {
                if (card == null || card.idCard != cursor.getInt(0)) {
                    card = new cardRecord();
                    card.idCard = cursor.getInt(0);
                    card.enabled = cursor.getInt(1) == 1;
                    cards.add(card);
                }
                boxRecord box = new boxRecord();
                box.idBox = cursor.getInt(2);
                box.number = cursor.getInt(3);
                box.isChecked = cursor.getInt(4) == 1;
                card.boxList.add(box);
            }
        }
        return cards;
    }
}
