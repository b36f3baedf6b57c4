package elrotia.pulvitombola;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

//This activity starts the app:
//- open the board, for random drawing or for manual selection
//- create a new sheet of cards
//- list the saved sheets, and the cards in play, whose numbers are marked during the game

public class mainActivity extends AppCompatActivity {

    private final tools_generic myTools = new tools_generic(this);
    private final database myDatabase = new database(this);
    private ArrayList<Integer> sheetIdList;


    //###### ADDITIONAL METHODS #######

    //Fill the list of the saved sheets and the list of the cards in play, read from database
    private void updateLists() {
        sheetIdList = myDatabase.getSheetIdList();
        ArrayList<String> sheetNames = new ArrayList<>();
        for (int idSheet : sheetIdList) {
            sheetNames.add(getResources().getString(R.string.sheet) + " " + idSheet);
        }
        ListView sheetListView = findViewById(R.id.listViewSheets);
        sheetListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sheetNames));

        ListView cardListView = findViewById(R.id.listViewCards);
        cardListView.setAdapter(myDatabase.getEnabledCardAdapter());
    }


    //###### OVERRIDDEN METHODS #######

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Random drawing: the board with an ID > 0
        findViewById(R.id.btRandomDraw).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTools.openActivityWithID(boardActivity.class, 1);
            }
        });

        //Manual selection: the board with an ID <= 0
        findViewById(R.id.btManualBoard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myTools.openActivityWithID(boardActivity.class, 0);
            }
        });

        //Generate a new sheet, store it and show its cards
        findViewById(R.id.btNewSheet).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int idSheet = myDatabase.sheetINSERT(myTools.getRandomSheet());
                myTools.openActivityWithID(cardListActivity.class, idSheet);
            }
        });

        //Show the cards of the tapped sheet
        ListView sheetListView = findViewById(R.id.listViewSheets);
        sheetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                myTools.openActivityWithID(cardListActivity.class, sheetIdList.get(position));
            }
        });
    }


    //The lists are read again on return, as a sheet may have been deleted or a card disabled
    @Override
    protected void onResume() {
        super.onResume();
        updateLists();
    }

}
