package com.garvidex.lenden.ui.daily;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.garvidex.lenden.R;
import com.garvidex.lenden.interfaces.OnFragmentInteractionListener;
import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.database.LenDenBean;
import com.garvidex.lenden.ui.util.CheckPlayStoreUpdate;
import com.garvidex.lenden.ui.util.Constants;
import com.garvidex.lenden.ui.util.Utility;

import java.util.List;

/**
 * Shows credit entries (type 0) and debit entries (type 1) in two lists, with a total for each and
 * their net difference.
 */
public class DailyFragment extends Fragment implements CheckPlayStoreUpdate.OnPlayStoreVersionCheck {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnFragmentInteractionListener mListener;
    private int mColumnCount = 1;
    private MyDailyRecyclerViewAdapter mDailyAdapterDen;
    private MyDailyRecyclerViewAdapter mDailyAdapterLen;
    private TextView valueTotalCredit;
    private TextView valueTotalDebit;
    private ImageView imgClearAll;
    private TextView tvResult;
    private List<LenDenBean> creditBeans;
    private List<LenDenBean> debitBeans;
    private RecyclerView recyclerViewLenEntry;
    private RecyclerView recyclerViewDenEntry;
    private MyDailyInputDialog dialog;
    private boolean isCreditItemRestored;
    private boolean isDebitItemRestored;
    private Context context;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DailyFragment() {
    }

    @SuppressWarnings("unused")
    public static Fragment newInstance(int columnCount) {
        Fragment fragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, since title lookup and invites
        // go through it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detaching.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        TextView title = view.findViewById(R.id.title);
        // mListener is already set here because onAttach runs before view creation.
        title.setText(mListener.getFragmentTitle());
        recyclerViewLenEntry = view.findViewById(R.id.listLen);
        recyclerViewDenEntry = view.findViewById(R.id.listDen);
        valueTotalCredit = view.findViewById(R.id.valueTotalCredit);
        valueTotalDebit = view.findViewById(R.id.valueTotalDebit);
        tvResult = view.findViewById(R.id.img_cal);
        tvResult.setVisibility(View.VISIBLE);

        recyclerViewLenEntry.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewDenEntry.setLayoutManager(new LinearLayoutManager(context));
        // Set the adapters
        try {
            // Each loader has its own try block, so a failing credit load does not skip the debits.
            adapterLen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adapterDen();
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgClearAll = view.findViewById(R.id.img_add);
        setListener(view);
        new CheckPlayStoreUpdate(getActivity(), this);
    }

    private void setListener(View view) {
        view.findViewById(R.id.img_add_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(Constants.LEN_ENTRY);
            }
        });

        view.findViewById(R.id.img_add_debit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(Constants.DEN_ENTRY);
            }
        });

        view.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.inviteApp();
            }
        });

        imgClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is offered only when at least one list has entries.
                if (mDailyAdapterLen.getItemCount() > 0 || mDailyAdapterDen.getItemCount() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                new DBHelper(getActivity()).deleteAllLenDen();
                            } catch (Exception e) {
                                FirebaseCrash.logcat(Log.ERROR, "", e.getMessage());
                                FirebaseCrash.report(e);
                                e.printStackTrace();
                            }
                            // Both adapters are emptied, and the totals and the net read 0,
                            // whether or not the database delete succeeded.
                            mDailyAdapterDen.refreshList(null);
                            mDailyAdapterLen.refreshList(null);
                            valueTotalCredit.setText("0");
                            valueTotalDebit.setText("0");
                            try {
                                total();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(getString(R.string.title_clear_len_den_item));
                    builder.create().show();
                } else {
                    Utility.showToast(getActivity(), getString(R.string.error_no_enteries_available));
                }
            }
        });
    }

    /**
     * This method subtract amount from total credit which is as parameter
     * which should be called after any changes made in credit items
     *
     * @param amount input amount with which total is updated
     */
    private void minusFromTotalCredit(long amount) {
        long totalCredit = Long.valueOf(valueTotalCredit.getText().toString());
        valueTotalCredit.setText(String.valueOf(totalCredit - amount));
    }

    /**
     * This method subtract amount from total debit which is as parameter
     * which should be called after any changes made in debit items
     *
     * @param amount input amount with which total is updated
     */
    private void minusFromTotalDebit(long amount) {
        long totalDebit = Long.valueOf(valueTotalDebit.getText().toString());
        valueTotalDebit.setText(String.valueOf(totalDebit - amount));
    }

    /**
     * This method add amount to total credit which is as parameter
     * which should be called after any changes made in credit items
     *
     * @param amount input amount with which total is updated
     */
    private void addToTotalCredit(long amount) {
        long totalCredit = Long.valueOf(valueTotalCredit.getText().toString());
        valueTotalCredit.setText(String.valueOf(totalCredit + amount));
    }

    /**
     * This method add amount to total debit which is as parameter
     * which should be called after any changes made in debit items
     *
     * @param amount input amount with which total is updated
     */
    private void addToTotalDebit(long amount) {
        long totalDebit = Long.valueOf(valueTotalDebit.getText().toString());
        valueTotalDebit.setText(String.valueOf(totalDebit + amount));
    }

    /**
     * Net equals credit minus debit. For example, 500 and 200 give 300 in the credit colour. Zero
     * or negative results use the debit colour. It throws if either total text is not a whole
     * number.
     */
    private void total() throws Exception {
        String credit = valueTotalCredit.getText().toString().trim();
        String debit = valueTotalDebit.getText().toString().trim();
        long totalResult = Long.parseLong(credit) - Long.parseLong(debit);
        tvResult.setText(String.valueOf(totalResult));
        if (totalResult > 0) {
            tvResult.setTextColor(getResources().getColor(R.color.colorCreditValue));
        } else {
            tvResult.setTextColor(getResources().getColor(R.color.colorDebitValue));
        }
    }

    /**
     * Reloads credit entries from the database and sums them, counting a null amount as 0. For
     * example, "100", "250" and null give 350. The adapter is created once and only refreshed
     * after that, before the sum, so the list shows even when the sum throws. total() runs last,
     * so it uses whatever the debit text holds at that moment.
     */
    private void adapterLen() throws Exception {
        DBHelper dbHelper = new DBHelper(getActivity());
        creditBeans = dbHelper.getAllLenDen(Constants.LEN_ENTRY);
        if (mDailyAdapterLen == null) {
            mDailyAdapterLen = new MyDailyRecyclerViewAdapter(creditBeans, new MyDailyRecyclerViewAdapter.MyAdapterListner() {
                @Override
                public void onEditItem(LenDenBean model) {
                    showEditDialog(Constants.LEN_ENTRY, model);
                }
            });
            recyclerViewLenEntry.setAdapter(mDailyAdapterLen);
        } else {
            mDailyAdapterLen.refreshList(creditBeans);
        }
        long totalCreditTemp = 0;
        for (LenDenBean p : creditBeans) {
            String amount = null;
            if (p.getAmount() != null) {
                amount = p.getAmount();
            } else {
                amount = "0";
            }
            // A non-numeric amount throws NumberFormatException here, and the totals are then left
            // as they were.
            totalCreditTemp += Long.valueOf(amount);
        }
        valueTotalCredit.setText(String.valueOf(totalCreditTemp));


        total();
    }

    /**
     * Same as adapterLen for debit entries.
     */
    private void adapterDen() throws Exception {
        DBHelper dbHelper = new DBHelper(getActivity());
        debitBeans = dbHelper.getAllLenDen(Constants.DEN_ENTRY);
        if (mDailyAdapterDen == null) {
            mDailyAdapterDen = new MyDailyRecyclerViewAdapter(debitBeans, new MyDailyRecyclerViewAdapter.MyAdapterListner() {
                @Override
                public void onEditItem(LenDenBean model) {
                    showEditDialog(Constants.DEN_ENTRY, model);
                }
            });
            recyclerViewDenEntry.setAdapter(mDailyAdapterDen);
        } else {
            mDailyAdapterDen.refreshList(debitBeans);
        }
        long totalDebitTemp = 0;
        for (LenDenBean p : debitBeans) {
            totalDebitTemp += Long.valueOf(p.getAmount() != null ? p.getAmount() : "0");
        }
        valueTotalDebit.setText(String.valueOf(totalDebitTemp));

        total();
    }

    /**
     * This method is called to show item enter dialog
     *
     * @param entryType denotes whether is entered item is credit or debit
     */
    void showDialog(final byte entryType) {
        // dialog always holds the latest instance, so the callback dismisses that one. On OK, only
        // the list of the entry's type is reloaded from the database.
        dialog = MyDailyInputDialog.newInstance(entryType == Constants.LEN_ENTRY ? "Enter income(input amount)" : "Enter expenses amount(outgoing amount)", entryType, new MyDailyInputDialog.OnDialogFinish() {
            @Override
            public void onDialogFinish(boolean isOk) {
                dialog.dismiss();
                if (isOk) {
                    if (entryType == Constants.LEN_ENTRY) {
                        try {
                            adapterLen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            adapterDen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * This method is called when user want to edit item he has entered
     *
     * @param entryType denotes whether it is debit or credit item
     */
    void showEditDialog(final byte entryType, final LenDenBean lenDen) {
        // Edits follow the same rule: on OK, only the edited type's list and its total are
        // reloaded.
        dialog = MyDailyInputDialog.openInstance(entryType == Constants.LEN_ENTRY ? "Edit income(input amount)" : "Edit expenses amount(outgoing amount)", entryType, lenDen, new MyDailyInputDialog.OnDialogFinish() {

            @Override
            public void onDialogFinish(boolean isOkay) {
                dialog.dismiss();
                if (isOkay) {
                    if (entryType == Constants.LEN_ENTRY) {
                        try {
                            adapterLen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            adapterDen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onVersionCheckDone() {

    }
}
