/*
 * Lets the user enter bids as rows of a number and a point amount, checks them against fixed rules
 * and the cached point balance, and sends them to the server as one comma-joined list. Rows are
 * children of playGameContainer. Every check, the drawer listener and the submit step walk those
 * children and read the same two fields from each. Fragment arguments choose the mode: with a
 * number array the rows are prefilled and locked with one shared amount, and without it the user
 * adds, edits and deletes rows. The balance cached under Constants.TOTAL_POINTS is refreshed when
 * the screen is set up and after a successful bid, and submitting runs validateBidSubmit, then
 * validateBidPoints, then a confirmation dialog, then playGameBid.
 */
package com.sysarix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sysarix.ActivityStringInfo;
import com.sysarix.ConnectivityManager.ConnectivityReceiver;
import com.sysarix.ConnectivityManager.MyApplication;
import com.sysarix.Constants;
import com.sysarix.HomeActivity;
import com.sysarix.R;
import com.sysarix.SwitchFragmnentInterface;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.AddBid;
import com.sysarix.model.NiceAutoCompleteTextView;
import com.sysarix.model.PlayGameResponse;
import com.sysarix.model.RegisterResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity is cast to HomeActivity for its toolbar title, drawer and points view, and is
 * cast to SwitchFragmnentInterface so a finished bid can move to the dashboard.
 */
public class PlayGameFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = PlayGameFragment.class.getSimpleName();
    /**
     * Suggestion source for every row, and the only accepted values for entries of two or more
     * digits. Order here is the order suggestions appear in.
     */
    private static String[] numberArray = new String[]
            {
                    "1", "128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "678", "579", "119", "155", "227", "335", "344", "399", "588", "669",
                    "100", "777", "2", "129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "679", "589", "110", "228", "255", "336", "499", "660", "688", "778",
                    "200", "444", "3", "120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689", "166", "229", "337", "355", "445", "599", "779", "788",
                    "300", "111", "4", "130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789", "112", "220", "266", "338", "446", "455", "699", "770",
                    "400", "888", "5", "140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780", "113", "122", "177", "339", "366", "447", "799", "889",
                    "500", "555", "6", "123", "150", "169", "178", "240", "259", "268", "349", "358", "457", "367", "790", "114", "277", "330", "448", "466", "556", "880", "899",
                    "600", "222", "7", "124", "160", "179", "250", "269", "278", "340", "359", "368", "458", "467", "890", "115", "133", "188", "223", "377", "449", "557", "566",
                    "700", "999", "8", "125", "134", "170", "189", "260", "279", "350", "369", "378", "459", "567", "468", "116", "224", "233", "288", "440", "477", "558", "990",
                    "800", "666", "9", "126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568", "117", "144", "199", "225", "388", "559", "577", "667",
                    "900", "333", "0", "127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578", "118", "226", "244", "299", "488", "550", "677", "668",
                    "334", "000"
            };
    /**
     * Filled from numberArray in onActivityCreated. It backs every row's suggestion adapter and is
     * the list that validateBidSubmit checks numbers of two or more characters against.
     */
    private List<String> numberArrayList = new ArrayList<>();
    private TextView add_jodi_title, amountText;
    private LinearLayout playGameContainer;
    private Button submitBtn;
    private SwitchFragmnentInterface switchFragmnentInterface;
    private Button addAnotherBidTextView;
    private LinearLayout buttonLayout;
    private TextView noInternet;
    ArrayAdapter<String> adapter;
    private List<String> tempArrayList = new ArrayList<>();
    /**
     * Numbers from the fragment arguments. When non-null, the screen shows prefilled, locked rows,
     * and validateBidSubmit keeps delete icons hidden.
     */
    private String[] numbersToPrefill = null;
    /**
     * Amount written into every prefilled row. It comes from the same arguments and is read only
     * when numbersToPrefill is set.
     */
    private String bidAmount = null;
    /**
     * English defaults for the dialog texts. onActivityCreated replaces all three from resources
     * for the current language.
     */
    private String okStr = "Ok";
    private String bidConfirmationStr = "Are you sure you want to Add Bid ?";
    private String cancelStr = "Cancel";
    /**
     * Kept so that onDestroyView can remove this same listener from the activity's drawer.
     */
    private DrawerLayout.DrawerListener drawerListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists so that onActivityCreated can pick the row
        // mode. Without arguments both fields stay null and the editable mode is used.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            numbersToPrefill = bundle.getStringArray(Constants.NUMBER_ARRAY);
            bidAmount = bundle.getString(Constants.BID);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds views and sets their texts here; rows are added later, in onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_playgame_dashboard, container, false);
        playGameContainer = (LinearLayout) rootView.findViewById(R.id.playGameContainer);
        addAnotherBidTextView = (Button) rootView.findViewById(R.id.addAnotherBid);
        add_jodi_title = (TextView) rootView.findViewById(R.id.add_jodi_title);
        amountText = (TextView) rootView.findViewById(R.id.amountText);
        noInternet = (TextView) rootView.findViewById(R.id.noInternetJodiFragment);
        addAnotherBidTextView.setOnClickListener(this);
        submitBtn = (Button) rootView.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonLayout);
        setLanguages();
        // Sets the offline banner once from the current state; later changes arrive through
        // onNetworkConnectionChanged.
        checkConnection();
        return rootView;
    }

    private void setLanguages() {


        // Every language other than Telugu uses the plain resource strings.
        if (!Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {


            add_jodi_title.setText(getActivity().getResources().getString(R.string.add_no));
            amountText.setText(getActivity().getResources().getString(R.string.amount));
            addAnotherBidTextView.setText(getActivity().getResources().getString(R.string.add_another_bid));
            submitBtn.setText(getActivity().getResources().getString(R.string.submit));


        } else {

            add_jodi_title.setText(getActivity().getResources().getString(R.string.add_no_tel));
            amountText.setText(getActivity().getResources().getString(R.string.amount_tel));
            addAnotherBidTextView.setText(getActivity().getResources().getString(R.string.add_another_bid_tel));
            submitBtn.setText(getActivity().getResources().getString(R.string.submit_tel));
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // userId falls back to an empty string when none is stored.
        String userId = sharedPreferences.getString(Constants.USER_ID, "");

        RestInterface restInterface;
        // The language decides the dialog texts, the toolbar title and which ServiceGenerator
        // factory builds the client. The title ends as the play-game string because that text is
        // set last.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            bidConfirmationStr = getString(R.string.bid_confirmation_tel);
            cancelStr = getString(R.string.cancel_tel);
            okStr = getString(R.string.ok_tel);

            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getText(R.string.dashboard_tel));
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.play_game_tel));
            restInterface = ServiceGenerator.createService(RestInterface.class);
        } else {
            bidConfirmationStr = getString(R.string.bid_confirmation);
            cancelStr = getString(R.string.cancel);
            okStr = getString(R.string.ok);

            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getText(R.string.dashboard));
            ((HomeActivity) getActivity()).toolbar_title_txt.setText(getResources().getString(R.string.play_game));
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
        }


        // The request is asynchronous, so the rows below are built before the balance arrives. A
        // failed request changes nothing and leaves the cached balance as it was.
        restInterface.getBidPoints(userId, new Callback<RegisterResponse>() {
            @Override
            public void success(RegisterResponse registerResponse, Response response) {
                Log.e(TAG, registerResponse.getMessage());
                // Only status "1" stores data as the balance. If data is not an integer, the
                // exception is logged and nothing new is stored, though commit still runs.
                if (registerResponse.getStatus().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(registerResponse.getData()));

                        if (((HomeActivity) getActivity()).totalPoints != null) {
                            ((HomeActivity) getActivity()).totalPoints.setText(String.valueOf(Integer.parseInt(registerResponse.getData())));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    editor.commit();
                }
                // Runs for any status. It looks up the activity's points view if it is not yet
                // held and shows whatever balance is cached, or 0 if none is. With a null activity
                // the user has left, so the view is skipped.
                try {
                    if (getActivity() != null) {
                        if (((HomeActivity) getActivity()).totalPoints == null) {
                            try {
                                ((HomeActivity) getActivity()).totalPoints = (TextView) getActivity().findViewById(R.id.totalPoints);
                            } catch (NullPointerException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                        ((HomeActivity) getActivity()).totalPoints.setText((sharedPreferences.getInt(Constants.TOTAL_POINTS, 0)) + "");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // The list must be filled before any row is built, because row adapters and validation
        // both read it.
        for (int i = 0; i < numberArray.length; i++) {
            numberArrayList.add(numberArray[i]);
        }
        // Prefilled mode hides Add another bid, so the row count stays fixed at the number of
        // passed numbers.
        if (numbersToPrefill != null) {
            inflateTenRows();
            playGameContainer.requestFocus();
            buttonLayout.requestFocus();
            addAnotherBidTextView.setVisibility(View.GONE);
        } else {
            inflatePlayGame();
            addAnotherBidTextView.setVisibility(View.VISIBLE);
        }


        ((HomeActivity) getActivity()).drawer.addDrawerListener(drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Clears error markers on every row when the drawer opens. Each row is inflated
                // from fragment_playgame_single, so both ids are found in each child.
                for (int i = 0; i < playGameContainer.getChildCount(); i++) {
                    final View childView = playGameContainer.getChildAt(i);
                    NiceAutoCompleteTextView autoCompleteText = (NiceAutoCompleteTextView) childView.findViewById(R.id.autoCompleteText);
                    EditText points = (EditText) childView.findViewById(R.id.points);
                    autoCompleteText.setError(null);
                    points.setError(null);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Builds one locked row per prefilled number, in array order, all with the same bidAmount. For
     * example, numbers {"128","5"} with amount "50" give two disabled rows, 128/50 and 5/50, with
     * delete hidden.
     */
    private void inflateTenRows() {

        for (int i = 0; i < numbersToPrefill.length; i++) {
            LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            final View view = inflater.inflate(R.layout.fragment_playgame_single, null);
            final NiceAutoCompleteTextView autoCompleteText = (NiceAutoCompleteTextView) view.findViewById(R.id.autoCompleteText);
            autoCompleteText.requestFocus();
            // Each row gets its own adapter over the shared list, and the field keeps only the
            // last one. Threshold 1 shows suggestions after one typed character.
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, numberArrayList);
            autoCompleteText.setAdapter(adapter);
            autoCompleteText.setThreshold(1);
            final ImageView deleteRow = (ImageView) view.findViewById(R.id.deleteRow);

            final EditText points = (EditText) view.findViewById(R.id.points);
            deleteRow.setVisibility(View.GONE);
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                autoCompleteText.setHint(getString(R.string.add_no_tel));
                points.setHint(getString(R.string.add_points_tel));
            } else {
                autoCompleteText.setHint(getString(R.string.add_no));
                points.setHint(getString(R.string.add_points));

            }

            autoCompleteText.setText(numbersToPrefill[i]);
            points.setText(bidAmount);
            // Disabled fields keep their text, so validation and playGameBid still read these
            // values.
            autoCompleteText.setEnabled(false);
            points.setEnabled(false);
            playGameContainer.addView(view, playGameContainer.getChildCount());
        }


    }

    @Override
    public void onDestroyView() {
        // The listener is removed here because the drawer belongs to the activity and outlives
        // this view.
        super.onDestroyView();
        ((HomeActivity) getActivity()).drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the error is only logged and the field
        // stays null.
        try {
            switchFragmnentInterface = (SwitchFragmnentInterface) context;
        } catch (ClassCastException cce) {
            Log.e(TAG, cce.getMessage());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        switchFragmnentInterface = null;
    }

    /**
     * Appends one editable row at the end. Its delete and edit icons act on this row through the
     * captured view, wherever it sits after other rows are removed.
     */
    private void inflatePlayGame() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.fragment_playgame_single, null);

        final NiceAutoCompleteTextView autoCompleteText = (NiceAutoCompleteTextView) view.findViewById(R.id.autoCompleteText);
        autoCompleteText.requestFocus();
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, numberArrayList);
        autoCompleteText.setAdapter(adapter);
        autoCompleteText.setThreshold(1);


        final ImageView deleteRow = (ImageView) view.findViewById(R.id.deleteRow);
        final ImageView editRow = (ImageView) view.findViewById(R.id.editRow);

        final EditText points = (EditText) view.findViewById(R.id.points);
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
            autoCompleteText.setHint(getString(R.string.add_no_tel));
            points.setHint(getString(R.string.add_points_tel));
        } else {
            autoCompleteText.setHint(getString(R.string.add_no));
            points.setHint(getString(R.string.add_points));

        }


        deleteRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The last remaining row cannot be deleted, so the container always keeps at least
                // one row.
                if (playGameContainer.getChildCount() > 1) {
                    // removes the whole row, not the clicked icon
                    playGameContainer.removeView(view);
                }
            }
        });
        editRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Unlocks a row that validateBidSubmit locked after a passing check, and swaps the
                // edit icon for the delete icon.
                editRow.setVisibility(View.GONE);
                deleteRow.setVisibility(View.VISIBLE);
                autoCompleteText.setEnabled(true);
                points.setEnabled(true);
                int index = playGameContainer.indexOfChild(view);
                Log.e(TAG, "index " + index);

            }
        });
        playGameContainer.addView(view, playGameContainer.getChildCount());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons run the same two checks in the same order. The balance check runs only
        // after every row has passed validateBidSubmit, so every points field is non-empty by
        // then.
        if (id == R.id.addAnotherBid) {
            if (!validateBidSubmit()) {
                return;
            } else if (!validateBidPoints()) {
                return;
            }


            // A new row is added only when all current rows pass, and that pass locks those rows
            // first.
            inflatePlayGame();

        } else if (id == R.id.submitBtn) {

            if (!validateBidSubmit()) {
                return;
            } else if (!validateBidPoints()) {
                return;
            }
            // Nothing is sent until the user confirms. Cancel only closes the dialog and leaves
            // the rows as they are.
            new AlertDialog.Builder(getActivity())
                    .setMessage(bidConfirmationStr)
                    .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            playGameBid();
                        }
                    })
                    .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .show();

        }
    }

    /**
     * Sums the points of all rows and compares the total with the cached balance, not a fresh
     * server value. For example, a balance of 100 with rows of 60 and 50 gives 110, so a toast
     * shows 100 and the method returns false. A total equal to the balance passes.
     */
    private boolean validateBidPoints() {
        boolean flag = true;
        int pointsAvailable = 0;
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        pointsAvailable = sharedPreferences.getInt(Constants.TOTAL_POINTS, 0);
        int bidPoints = 0;
        for (int i = 0; i < playGameContainer.getChildCount(); i++) {
            View childView = playGameContainer.getChildAt(i);
            EditText points = (EditText) childView.findViewById(R.id.points);
            // Parsing relies on validateBidSubmit having passed first.
            bidPoints += Integer.parseInt(points.getText().toString());
        }

        if (bidPoints > pointsAvailable) {
            flag = false;
            if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                Toast.makeText(getActivity(), "అందుబాటులో బిడ్ పాయింట్లు ఉన్నాయి " + pointsAvailable, Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(getActivity(), "Available bid points are " + pointsAvailable, Toast.LENGTH_LONG).show();
            }
        }


        return flag;
    }


    /**
     * Sends every row, locked or not, as one bid list of number,points pairs in row order. For
     * example, rows 128/50 and 5/100 give "128,50,5,100"; the last points value gets no trailing
     * comma.
     */
    private void playGameBid() {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AddBid addBid = new AddBid();
        addBid.setUser_id(sharedPreferences.getString(Constants.USER_ID, ""));
        addBid.setGameTime(Constants.GAME_TIME);
        addBid.setVendorId(Constants.VENDOR_ID);
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < playGameContainer.getChildCount(); i++) {
            View childView = playGameContainer.getChildAt(i);
            NiceAutoCompleteTextView autoCompleteText = (NiceAutoCompleteTextView) childView.findViewById(R.id.autoCompleteText);
            EditText points = (EditText) childView.findViewById(R.id.points);

            stringBuffer.append(autoCompleteText.getText().toString().trim() + ",");
            if (i == (playGameContainer.getChildCount() - 1)) {
                stringBuffer.append(points.getText().toString().trim());
            } else {
                stringBuffer.append(points.getText().toString().trim() + ",");
            }
        }
        Log.e(TAG, "bidlist " + stringBuffer.toString());

        addBid.setBidList(stringBuffer.toString());
        RestInterface restInterface;
        // okStr is set again here as the label for the result dialog's button.
        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {

            restInterface = ServiceGenerator.createService(RestInterface.class);
            okStr = getString(R.string.ok_tel);
        } else {
            restInterface = ServiceGenerator.createServiceEnglish(RestInterface.class);
            okStr = getString(R.string.ok);
        }
        restInterface.addBid(addBid, new Callback<PlayGameResponse>() {
            @Override
            public void success(PlayGameResponse playGameResponse, Response response) {
                // On status "1", data holds the new balance, which replaces the cached value. The
                // result dialog is shown either way, and its OK returns to the dashboard. Nothing
                // is done once the user has left the screen.
                if (getActivity() != null) {
                    if (playGameResponse.getStatus().equals("1")) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt(Constants.TOTAL_POINTS, Integer.parseInt(playGameResponse.getData()));
                        editor.commit();
                        ((HomeActivity) getActivity()).totalPoints.setText((sharedPreferences.getInt(Constants.TOTAL_POINTS, 0)) + "");

                    }
                    new AlertDialog.Builder(getActivity())
                            .setMessage(playGameResponse.getMessage())
                            .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    switchFragmnentInterface.switchFragment(new DashboardFragment());
                                }
                            }).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Request failure is reported through ActivityStringInfo. The rows are left as
                // they are, so the user can submit again.
                ActivityStringInfo.showRequestFailed(getActivity());
            }
        });
    }

    /**
     * Checks every row, marks errors on its fields and locks or unlocks it. Once flag is false it
     * stays false, so the result tells whether all rows passed. Points must be present and at
     * least 10. A one-character number may carry up to 5000 points and skips the list and
     * duplicate checks. A longer number must be in numberArrayList, may not repeat among longer
     * numbers, and may carry at most 500 points.
     */
    private boolean validateBidSubmit() {
        boolean flag = true;
        // Collects the longer numbers seen so far. A failed add means an earlier row already used
        // the same number.
        HashSet<String> hashSet = new HashSet<>();
        for (int i = 0; i < playGameContainer.getChildCount(); i++) {
            View childView = playGameContainer.getChildAt(i);

            NiceAutoCompleteTextView autoCompleteText = (NiceAutoCompleteTextView) childView.findViewById(R.id.autoCompleteText);
            EditText points = (EditText) childView.findViewById(R.id.points);
            ImageView editRow = (ImageView) childView.findViewById(R.id.editRow);
            ImageView deleteRow = (ImageView) childView.findViewById(R.id.deleteRow);


            // At most one points error shows per row, checked in this order: empty, below 10, or
            // above 500 for a longer number. For example, "9" fails as below 10, "600" with number
            // 128 fails, and "600" with number 5 passes here.
            if (points.getText().toString().trim().isEmpty()) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    points.setError("పాయింట్లు నమోదు చేయండి");
                } else {
                    points.setError("Enter points");
                }
                points.requestFocus();
                flag = false;
            } else if (Integer.parseInt(points.getText().toString().trim()) < 10) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    points.setError("పాయింట్లు 9 కంటే ఎక్కువ ఉండాలి ");
                } else {
                    points.setError("Points should be greater than 9 ");
                }
                points.requestFocus();
                flag = false;
            } else if (!autoCompleteText.getText().toString().trim().isEmpty()
                    && autoCompleteText.getText().toString().trim().length() > 1) {
                if (Integer.parseInt(points.getText().toString().trim()) > 500) {
                    if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        points.setError("పాయింట్లు 501 కంటే తక్కువగా ఉండాలి ");
                    } else {
                        points.setError("Points should be less than 500 ");
                    }
                    points.requestFocus();
                    flag = false;
                } else {
                    points.setError(null);
                }
            }


            // Number checks run even when the points check failed, so both fields of a row can
            // show errors at once.
            if (autoCompleteText.getText().toString().trim().isEmpty()) {
                if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                    autoCompleteText.setError("సంఖ్యను నమోదు చేయండి");
                } else {
                    autoCompleteText.setError("Enter number");
                }
                autoCompleteText.requestFocus();
                flag = false;
            } else if (autoCompleteText.getText().toString().trim().length() < 2) {
                // Empty points are skipped here because the points check above has already marked
                // them.
                if (!points.getText().toString().trim().isEmpty()
                        && Integer.parseInt(points.getText().toString().trim()) > 5000) {
                    if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        points.setError("పాయింట్లు 5001 కంటే తక్కువగా ఉండాలి ");
                    } else {
                        points.setError("Points should be less than 5000 ");
                    }
                    points.requestFocus();
                    flag = false;
                }
            } else {
                // Anything longer than one digit must match a list entry exactly.
                if (!numberArrayList.contains(autoCompleteText.getText().toString().trim())) {
                    if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        autoCompleteText.setError("చెల్లుబాటు అయ్యే సంఖ్య కాదు");
                    } else {
                        autoCompleteText.setError("Not a valid number");
                    }
                    autoCompleteText.requestFocus();
                    flag = false;
                } else {
                    autoCompleteText.setError(null);

                    if (!hashSet.add(autoCompleteText.getText().toString().trim())) {
                        if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                            autoCompleteText.setError("నకిలీ సంఖ్య");
                        } else {
                            autoCompleteText.setError("Duplicate number");
                        }
                        autoCompleteText.requestFocus();
                        flag = false;
                    } else {
                        autoCompleteText.setError(null);
                    }
                }
            }

            // Because flag carries across rows, the first failing row and every row after it are
            // unlocked, while rows before it stay locked. For example, with three rows where only
            // the second fails, row 1 stays locked and rows 2 and 3 become editable. In prefilled
            // mode a failing row is enabled but keeps its delete icon hidden, and a passing row is
            // left as it is.
            if (!flag) {
                editRow.setVisibility(View.GONE);
                deleteRow.setVisibility(numbersToPrefill == null ? View.VISIBLE : View.GONE);
                autoCompleteText.setEnabled(true);
                points.setEnabled(true);
            } else if (numbersToPrefill == null) {
                editRow.setVisibility(View.VISIBLE);
                deleteRow.setVisibility(View.GONE);
                autoCompleteText.setEnabled(false);

                points.setEnabled(false);

            }
        }
        return flag;
    }

    private void checkConnection() {
        // Reads the current state through ConnectivityReceiver and updates the offline text view
        // to match.
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showSnack(isConnected);
    }

    private void showSnack(boolean isConnected) {
        // Shows or hides the offline text view, setting its text each time it is shown.
        if (isConnected) {
            noInternet.setVisibility(View.GONE);
            Log.e("CheckConnection", isConnected + "");
        } else {

            noInternet.setVisibility(View.VISIBLE);

            noInternet.setText(getResources().getString(R.string.noInternet));
            Log.e("CheckConnection", isConnected + "");

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Updates the same view as checkConnection whenever connectivity changes.
        showSnack(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment is passed as the connectivity listener on every resume, so it gets changes
        // while it is shown.
        MyApplication.setConnectivityListener(this);
    }
}
