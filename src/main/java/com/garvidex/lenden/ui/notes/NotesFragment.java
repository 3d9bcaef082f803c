/*
 * Shows the tab title that the hosting activity supplies, above a two-field form that saves one
 * entry per tap and then clears itself and shows a toast. The host must implement
 * OnFragmentInteractionListener, which onAttach checks. The save click passes the title and
 * subtitle to the overridable save method, and PasswordFragment overrides it to write to a
 * different table.
 */
package com.garvidex.lenden.ui.notes;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidex.lenden.R;
import com.garvidex.lenden.interfaces.OnFragmentInteractionListener;
import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.util.Utility;

/**
 * Shows its tab's title and saves one entry, a title and a subtitle, at a time.
 */
public class NotesFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; onViewCreated can read it because attaching happens
     * before the view is created.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The column count is not used: the screen shows no list.
     */
    public static Fragment newInstance(int columnCount) {
        return new NotesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entry, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, when the title is first read.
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
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText(mListener.getFragmentTitle());
        final EditText title = view.findViewById(R.id.entry_title);
        final EditText subtitle = view.findViewById(R.id.entry_subtitle);
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes a fresh DBHelper on each tap and passes the text untrimmed; nothing checks
                // for empty fields, so a tap on a blank form still saves a row.
                save(new DBHelper(getActivity()), title.getText().toString(), subtitle.getText().toString());
                // The form is cleared only after save returns, so the next tap starts a new entry.
                title.setText("");
                subtitle.setText("");
                Utility.showToast(getActivity(), getString(R.string.saved));
            }
        });
    }

    /**
     * Protected so a subclass can pick the table; the title goes in the third position and the
     * subtitle in the second, and the tests read them back as the title and description columns.
     */
    protected void save(DBHelper dbHelper, String title, String subtitle) {
        dbHelper.insertNotes(null, subtitle, title, null, null);
    }
}
