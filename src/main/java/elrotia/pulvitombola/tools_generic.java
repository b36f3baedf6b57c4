package elrotia.pulvitombola;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class tools_generic {
    private final Context context;

    protected tools_generic(Context context) {
        this.context = context;
    }

    // This is to open the activity
    public void openActivity(Class<?> activityToOpen) {
        Intent i = new Intent(this.context, activityToOpen);
        this.context.startActivity(i);
    }

    public void openActivityWithID(Class<?> activityToOpen, int ID) {
        Intent i = new Intent(this.context, activityToOpen);
        Bundle b = new Bundle();
        // The opened activity has to read the value under the key "ID".
        b.putInt("ID", ID); //Your id
        i.putExtras(b);        //Put your id to your next Intent
        this.context.startActivity(i);
    }

    //Open New Activity with String
    public void openActivityWithText(Class<?> activityToOpen, String text) {
        Intent i = new Intent(this.context, activityToOpen);
        Bundle b = new Bundle();
        b.putString("text", text); //Your text
        i.putExtras(b);        //Put your text to your next Intent
        this.context.startActivity(i);
    }

    // This is to check if the user has the right permission
    public boolean hasPermission(String permission, int permissionIndex, Activity activity) {
        // If not granted, a request is started and false is returned at once. The answer arrives
        // later in the activity's onRequestPermissionsResult, with permissionIndex as the request
        // code.
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.e("No permission", permission);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionIndex);
            return false;
        }
        return true;
    }

    public void initAdView(AdView adView)
    {
        MobileAds.initialize(context);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("19DCCB44CFBD6250E9AA9CB7516360E9")
                .addTestDevice("37652234F02F7DD9E87116DE4495B937")
                .addTestDevice("1AE3F748B72A63596C26D908157DF7F8")
                .addTestDevice("7BE25A381CC0D54618E7E20B86D7FB48")

                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                switch (errorCode)
                {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.i("Ads", "onAdFailedToLoad ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.i("Ads", "onAdFailedToLoad ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.i("Ads", "onAdFailedToLoad ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.i("Ads", "onAdFailedToLoad ERROR_CODE_NO_FILL");
                        break;
                    default :
                        Log.i("Ads", "onAdFailedToLoad " + errorCode);
                        break;

                }

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i("Ads", "onAdClosed");
            }
        });
    }

    public int getRandomInt(int n, int m) {
        if (n > m) {
            int i = n;
            n = m;
            m = i;
        }
        // Both bounds are inclusive, so (0, 10) yields one of 11 values and (5, 5) always returns
        // 5. Swapped bounds are put in order first. A span wider than Integer.MAX_VALUE overflows
        // to a non-positive bound, and nextInt throws.
        return new Random().nextInt(m - n + 1) + n;
    }

    public int[][] getRandomSheet()
    {
        Log.e("pulviTombolaTest", "getRandomSheet");
        //initial
        int[][] matrixNumber = new int[12][9];
        // 18 rows make 6 cards of 3 rows. Columns 0..8 hold numbers and column 9 the row count.
        int[][] matrixCard = new int[18][10];
        int generationTryCount = 30;
        boolean isSheetDone=false;
        int ii, jj;
        int isOK;
        //try 30 times to generate a new card
        while(generationTryCount-- > 0 && !isSheetDone)
        {
            // reset the matrices
            for(ii = 0; ii < 12; ii++)
                for(jj = 0; jj < 9; jj++)
                    matrixNumber[ii][jj] = 0;
            for(ii = 0; ii < 18; ii++)
                for(jj = 0; jj < 10; jj++)
                    matrixCard[ii][jj] = 0;
            // put all numbers from 1 to 90 in the auxiliary matrix
            for(ii = 0; ii < 9; ii++)
                matrixNumber[ii][0] = ii + 1;
            // Column k holds its own tens: ii = 0 fills column 1 with 10..19, and ii = 7 fills
            // column 8 with 80..89. Column 0 keeps only 1..9 in rows 0..8.
            for(ii = 0; ii < 8; ii++)
                for(jj = 0; jj < 10; jj++)
                    matrixNumber[jj][ii+1] = ii * 10 + jj + 10;
            // Row 10 is used only here, so column 8 carries 11 numbers, 80..90, and each of the 90
            // numbers appears once.
            matrixNumber[10][8] = 90;
            for(ii = 0; ii < 9; ii++)
                matrixNumber[11][ii] = getColumnCount(matrixNumber,ii);
            for(ii = 0; ii < 18; ii++)
                matrixCard[ii][9] = getRowCount(matrixCard,ii);
            //first, put 6 numbers in each column
            for(jj = 0; jj < 9; jj++)
            {
                ii = 0;
                while(ii < 6)
                {
                    // choose number
                    int n = getRandomInt(0, 10);
                    if (matrixNumber[n][jj] != 0) {
                        // choose a row
                        int row = ii * 3 + getRandomInt(0, 2);
                        if (matrixCard[row][9] < 3 && matrixCard[row][jj] == 0) {
                            matrixCard[row][jj] = matrixNumber[n][jj];
                            //update the count of the row
                            matrixCard[row][9]=getRowCount(matrixCard,row);
                            matrixNumber[n][jj] = 0; //mark the number anyway
                            matrixNumber[11][jj] = getColumnCount(matrixNumber,jj);
                            ii++;
                        }
                    }
                }
            }
            // now generate the actual numbers

            for(jj = 0; jj < 9; jj++ )
            {
                // threshold number of values
                int threshold;
                // After the first pass the columns have 3, 4 and 5 unused numbers (first, middle,
                // last). These thresholds leave exactly 2 in every column, 18 in all, which the
                // completeRow passes then place.
                if(jj == 0)
                    threshold=1;
                else if(jj < 8)
                    threshold=2;
                else
                    threshold=3;
                ii = 0;
                while(ii < threshold)
                {
                    // choose number
                    int n = getRandomInt(0, 10);
                    if (matrixNumber[n][jj] > 0)
                    {
                        // choose the row
                        int row_n;
                        do
                        {
                            row_n = getRandomInt(0, 17);
                        }
                        while(matrixCard[row_n][9] >= 5 || matrixCard[row_n][jj] != 0);

                        // update the row and column threshold
                        matrixCard[row_n][jj] = matrixNumber[n][jj];
                        matrixCard[row_n][9] = getRowCount(matrixCard,row_n);
                        matrixNumber[n][jj] = 0;
                        matrixNumber[11][jj] = getColumnCount(matrixNumber,jj);
                        ii = ii + 1;
                    }
                }
            }
            // Every row held 3 after the first pass and holds 3 to 5 now. The 4, 3, 4 order lifts
            // rows at 4 to 5 first, then rows at 3 to 4 and again to 5. Each pass adds at most one
            // number per row.
            completeRow(matrixNumber, matrixCard,4);
            completeRow(matrixNumber, matrixCard,3);
            completeRow(matrixNumber, matrixCard,4);

            //END
            isOK=1;
            // A sheet counts only if all 18 rows reached 5 numbers (90 in all); otherwise the
            // whole sheet is rebuilt. If all 30 attempts fail, the last attempt is returned
            // unsorted with short rows.
            for(ii = 0; ii < 18; ii++ )
                if(matrixCard[ii][9] < 5)
                    isOK=0;
            isSheetDone = isOK==1;
            if(isSheetDone)
                sortBingoNumber(matrixCard);
        }
        return  matrixCard;
    }
    private void sortBingoNumber(int[][] matrix)
    {
        //matrix[x][y] when x is a number between 0-17 and y 0-8.
        // the 18 rows form 6 cards of 3 rows each.
        // within each card, the non-zero numbers of every column
        // are arranged from small to big

        int numOfRows=3;
        for(int y = 0; y<9;y++ )
        {
            //each card
            for(int row2=0;row2<6;row2++ )
            {
                //for numOfRows
                for(int row1=0;row1<(numOfRows-1);row1++ )
                {
                    // Every pair of rows in the card column is compared. Zero cells are skipped
                    // and keep their places, while the numbers around them end up ascending.
                    for(int row=row1+1;row<numOfRows;row++) {

                        //check if both in a row is != 0
                        if(matrix[row2*numOfRows+row1][y]>0
                                && matrix[row2*numOfRows+row][y]>0)
                        {
                            if(matrix[row2*numOfRows+row1][y]>matrix[row2*numOfRows+row][y])
                            {
                                //swap
                                int tmp=matrix[row2*numOfRows+row1][y];
                                matrix[row2*numOfRows+row1][y]=matrix[row2*numOfRows+row][y];
                                matrix[row2*numOfRows+row][y]=tmp;
                            }
                        }
                    }//end for swap

                }//end for row 1

            }//end for row2 and each card

        }
        //end sort
    }
    private void completeRow(int[][] matrixTmp, int[][] matrixCard, int validation)
    {
        int tmp_rows;
        int tmp_row, tmp_col;
        for(tmp_rows = 0; tmp_rows < 18; tmp_rows++ )
        {
            if(matrixCard[tmp_rows][9] == validation)
            {
                // One budget is shared by both searches. If it runs out, this row gets nothing and
                // stays short, which makes the sheet check fail.
                int triesLeft = 100000;
                //what we are doing here is to find a valid column for this row.
                do
                {
                    tmp_col = getRandomInt(0, 8);
                }
                while(--triesLeft > 0 && (matrixCard[tmp_rows][tmp_col] > 0 || matrixTmp[11][tmp_col] == 0));
                //then we try to find a row that we have in the main matrix
                do
                {
                    tmp_row = getRandomInt(0, 10);
                }
                while(--triesLeft > 0 && matrixTmp[tmp_row][tmp_col] == 0);

                if(triesLeft>0) {
                    // update the row and column threshold
                    matrixCard[tmp_rows][tmp_col] = matrixTmp[tmp_row][tmp_col];
                    matrixCard[tmp_rows][9] = getRowCount(matrixCard, tmp_rows);
                    matrixTmp[tmp_row][tmp_col] = 0; //set to 0 so it can't be selected again
                    matrixTmp[11][tmp_col] = getColumnCount(matrixTmp, tmp_col);
                }
            }
        }
    }
    private int getColumnCount(int[][] matrix, int col)
    {
        int columnCount = 0;
        // Stops before the last row, which holds the column count itself.
        for(int row = 0; row < matrix.length-1; row++)
            if(matrix[row][col] > 0)
                columnCount++;
        return columnCount;
    }
    private int getRowCount(int[][] matrix, int row)
    {
        int rowCount = 0;
        // Stops before the last column, which holds the row count itself.
        for(int col = 0; col < matrix[row].length-1; col++ )
            if(matrix[row][col] > 0)
                rowCount++;
        return rowCount;
    }
}
