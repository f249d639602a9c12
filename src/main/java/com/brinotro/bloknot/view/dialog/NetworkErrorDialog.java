/*
 * Shows a network error notice with a single OK button that dismisses it. Before building the
 * AlertDialog, onCreateDialog picks n from 2 to 5, fills a list from n in one of three branches,
 * folds the list into a sum and hands the sum to Counter.add; none of those values reach the
 * dialog.
 */
package com.brinotro.bloknot.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.Counter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NetworkErrorDialog extends DialogFragment {

    TextView okButton;


    public static NetworkErrorDialog newInstance() {
        return new NetworkErrorDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        List<Integer> numbers = new ArrayList<>();
        // nextInt(4) + 2 gives 2, 3, 4 or 5; 2 and 3 have their own branches and the else branch
        // covers 4 and 5.
        int n = new Random().nextInt(4) + 2;
        int k;
        int m;
        int g;
        int h;
        int f;
        int d;
        int e;
        int q;
        int sum = 0;

        // For n = 2 the list is 5, 4, 4, -2: the three values of at least 4 add i*i - 10 (15, 6
        // and 6, total 27), and -2 takes the other rule, 27 + 2 + 44, so Counter.add receives 73.
        if (n == 2) {
            g = n;
            h = n * 2;
            f = n + 2;
            d = -n;
            numbers.add(g + 3);
            numbers.add(h);
            numbers.add(f);
            numbers.add(d);
            for (int i : numbers) {
                if (i < 4) {
                    sum = sum - i + 12 + 32;
                } else {
                    sum += i * i - 10;
                }
            }
            Counter.add(sum);
        } else if (n == 3) {

            e = n + 200 + 126;
            f = n + 1 - 23 + 4032;
            g = n - 5 + 3 + 2;
            h = n;
            d = -n - 20;
            q = n + 16;
            k = n * 202 - 204;
            // With n = 3 this is 0, which is below 4 and so adds 44 rather than a square.
            m = n * 2000 - 6000;
            numbers.add(m);
            numbers.add(k);
            numbers.add(e);
            numbers.add(d);
            numbers.add(f);
            numbers.add(g);
            numbers.add(h);
            numbers.add(q);
            for (int i : numbers) {
                if (i < 4) {
                    sum = sum - i + 12 + 32;
                } else {
                    sum += i * i - 10;
                }
            }
            Counter.add(sum);
        } else {

            m = n * 2000 - 6000;
            k = n * 202 - 204;
            e = n + 200 + 126;
            d = -n - 20;
            f = n + 1 - 23 + 4032;
            g = n - 5 + 3 + 2;
            h = n;

            numbers.add(m);
            numbers.add(k);
            numbers.add(e);
            numbers.add(d);
            numbers.add(f);
            numbers.add(g);
            numbers.add(h);
            numbers.add(k + e + n);
            numbers.add(m - g + n);
            numbers.add(m + k + e + d + f - n);

            for (int i : numbers) {
                if (i < 4) {
                    sum = sum - i + 12 + 32;
                } else {
                    sum += i * i - 10;
                }
            }
            Counter.add(sum);
        }



        // The dialog itself does not depend on n or sum; only the inflated layout and its OK
        // button are used.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_network_error, null);
        builder.setView(view);

        okButton = view.findViewById(R.id.ok_button);

        // OK only dismisses; nothing is reported to the host.
        okButton.setOnClickListener(v -> dismiss());

        return builder.create();
    }
}
