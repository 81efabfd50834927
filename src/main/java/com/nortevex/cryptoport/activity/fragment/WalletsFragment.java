/*
 * Shows the wallet portfolio from MainActivity's mCViewItems in a pinned-section list. It also
 * holds an API warning panel whose dismissal is saved, an add-wallet panel and pull-to-refresh.
 * List taps are routed by item type: a coin opens its details, an add-coin row asks the activity
 * to add a coin, an exchange row opens wallet details, and the total row cycles the currency view
 * mode. The host must be a MainActivity that implements OnFragmentInteractionListener. refreshView
 * relies on the adapter and layouts set up in onCreateView, so it must not run before that.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.CoinDetailsTabActivity;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.activity.WalletDetailsActivity;
import com.nortevex.cryptoport.adapter.WalletListViewAdapter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.CViewItem;

import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WalletsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WalletsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WalletsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    PinnedSectionListView pinnedListView;
    SwipeRefreshLayout swipeRefresh;
    WalletListViewAdapter walletAdapter;
    LinearLayout noWalletLayout;
    LinearLayout addWalletLayout;
    LinearLayout walletLayout;
    LinearLayout warningLayout;
    Button closeWarningButton;

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; onRefresh and onButtonPressed go through it.
     */
    private OnFragmentInteractionListener mListener;

    public WalletsFragment() {
        // Required empty public constructor
    }

    /**
     * mCViewItems always holds the Total and Blank rows. With more than those two, the wallet list
     * fills its parent; otherwise the no-wallet panel is shown and the list is held to 100dp.
     */
    private void updateLayout() {
        // The host is cast straight to MainActivity, so this fragment works only inside that
        // activity.
        MainActivity activity = ((MainActivity) getContext());
        if (activity.mCViewItems.size() > 2) {
            noWalletLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = walletLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            walletLayout.setLayoutParams(params);
        } else {
            noWalletLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = walletLayout.getLayoutParams();
            // Converts 100dp to pixels: with density 2.0 this is 100 * 2.0 + 0.5 = 200.5,
            // truncated to 200; the 0.5 makes the cast round to nearest instead of down.
            final float scale = getContext().getResources().getDisplayMetrics().density;
            int pixels = (int) (100 * scale + 0.5f);
            params.height = pixels;
            walletLayout.setLayoutParams(params);
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WalletsFragment.
     */
    public static WalletsFragment newInstance() {
        // The Bundle is empty, so getArguments is non-null but carries no values.
        WalletsFragment fragment = new WalletsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Advances the stored currency view state and redraws; unlike a tap on the total row, it does
     * not ask the activity to rebuild mCViewItems first.
     */
    public void nextCurrencyViewMode() {
        DataManager.getNextCurrencyViewState(getContext());
        refreshView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once, rather than later when refresh
        // or interaction events need it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Events are dropped silently while detached, since mListener is null then.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        pinnedListView = view.findViewById(R.id.mainport_listview);
        noWalletLayout = view.findViewById(R.id.layoutNoWallet);
        addWalletLayout = view.findViewById(R.id.layoutAddWallet);
        walletLayout = view.findViewById(R.id.layoutWallet);
        warningLayout = view.findViewById(R.id.layout_warning);
        closeWarningButton = view.findViewById(R.id.btn_close_warning);

        // The warning stays hidden once the user has confirmed it in an earlier session; the
        // default false shows it on first use.
        SharedPreferences sharedPref = UserPrefManager.getSharedPref(getContext());
        boolean isApiWarningClosed = sharedPref.getBoolean("IS_API_WARNING_CLOSED", false);
        if (isApiWarningClosed) {
            warningLayout.setVisibility(View.GONE);
        }

        // Closing the warning takes a confirmation; only Yes hides the panel and stores the flag
        // checked above, while No or cancelling leaves it showing.
        closeWarningButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure that you follow the warning instruction strictly?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                warningLayout.setVisibility(View.GONE);
                                UserPrefManager.saveUserProperty(getContext(), "IS_API_WARNING_CLOSED", true);
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Adding a wallet is handled by MainActivity's menu, not here.
        addWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getContext()).showAddWalletMenu();
            }
        });

        // The adapter is built on the activity's mCViewItems and shows profit as a percentage.
        walletAdapter = new WalletListViewAdapter(getContext(), ((MainActivity) getContext()).mCViewItems, WalletListViewAdapter.PROFIT_STYLE_PERCENT);
        pinnedListView.setAdapter(walletAdapter);
        pinnedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                // A null item at this position is ignored, so tapping a row the adapter cannot
                // resolve does nothing.
                CViewItem cItem = walletAdapter.getItem(position);
                if (cItem != null) {
                    // item types: 2 = coin, 4 = add coin, 1 = wallet, 0 = total
                    if (cItem.type == CViewItem.COIN) {
                        Intent coinIntent = new Intent(getContext(), CoinDetailsTabActivity.class);
                        coinIntent.putExtra("COIN_ITEM", cItem);
                        getContext().startActivity(coinIntent);
                    } else if (cItem.type == CViewItem.ADD_COIN) {
                        ((MainActivity) getContext()).showAddCoin(cItem.id, cItem.walletType);
                    } else if (cItem.type == CViewItem.EXCHANGE){
                        Intent intent = new Intent(getContext(), WalletDetailsActivity.class);
                        // The wallet id is read from the activity's list at the tapped position
                        // and passed as WALLET_ID.
                        intent.putExtra("WALLET_ID", ((MainActivity) getContext()).mCViewItems.get(position).id);
                        getContext().startActivity(intent);
                    } else if (cItem.type == CViewItem.TOTAL) {
                        // Tapping the total row changes the currency mode, has the activity
                        // rebuild its items in the new mode, then redraws; the rebuild must come
                        // before refreshView for the new values to show.
                        DataManager.getNextCurrencyViewState(getContext());
                        ((MainActivity) getContext()).updateCViewItemsWallet();
                        refreshView();
                    }
                }
            }
        });

        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // The first refresh happens after the adapter is attached, so the layout height matches
        // the item count the first time the view appears.
        refreshView();
        Log.d("onCreate", "Success");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The host reloads the data, and the spinner is stopped straight after that call returns
        // rather than when the reload finishes.
        mListener.refreshData();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshView() {
        // The adapter is notified first; updateLayout then sizes the list from the same item
        // count.
        walletAdapter.notifyDataSetChanged();
        updateLayout();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        /**
         * Called on pull-to-refresh; the host should reload the data behind mCViewItems.
         */
        void refreshData();
    }

}
