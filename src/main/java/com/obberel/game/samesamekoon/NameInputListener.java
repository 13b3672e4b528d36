/*
 * Reads the name typed in the dialog, uses the anonymous string when it is empty, keeps at most 30
 * characters, strips double quotes, ampersands and commas, then stores, saves and displays it as
 * the username.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;
import android.widget.EditText;

final class NameInputListener implements DialogInterface.OnClickListener
{
    final Statistics statistics;
    private final EditText nameInput;
    NameInputListener(Statistics statistics, EditText editText)
    {
        this.statistics = statistics;
        this.nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String s = nameInput.getText().toString();
        if(s.length() == 0)
            s = statistics.getString(R.string.anonymous);

        // Cutting comes before stripping, so a 30-character name with two commas is stored as 28
        // characters.
        int length = s.length();
        if(length > 30)
        {
            s = s.substring(0, 30);
        }
        String s1 = "";
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) != '"' && s.charAt(i) != '&' && s.charAt(i) != ',')
                s1 += s.charAt(i);

        statistics.app.username = s1;
        statistics.app.saveOptions();
        statistics.nameView.setText(statistics.app.username);
    }
}
