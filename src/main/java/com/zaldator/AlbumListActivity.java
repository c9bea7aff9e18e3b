/*
 * Lists every album from the local database as one full-width button per table row. The user's
 * current album is shown in the theme color, and a tap opens PlayListActivity with that album's
 * id. onCreate builds the buttons through addComponents and keeps them in buttonList.
 * onAttachedToWindow later walks that list to give each button a bottom margin, relying on each
 * button already sitting in a row so its layout params are set.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zaldator.component.ButtonM;
import com.zaldator.dao.AlbumDao;
import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.Album;
import com.zaldator.entity.User;
import com.zaldator.main.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlbumListActivity extends BaseActivity {

    public final AlbumListActivity self = this;

    /**
     * Filled in addComponents and read in onAttachedToWindow, so the buttons must be created
     * before the window is attached or no margins are applied.
     */
    List<ButtonM> buttonList = new ArrayList<ButtonM>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albumlist_activity);

        // An exception from the database reads only prints a stack trace, leaving the table partly
        // or wholly empty rather than closing the screen.
        try {
            addComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addComponents() throws Exception {
        User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
        Integer currentAlbumId = user.getAlbumId();

        TableLayout firstTable = findViewById(R.id.firstTable);
        List<Album> albumList = AlbumDao.getList(EyeSQLiteOpenHelper.getDb());
        for (int i = 0; i < albumList.size(); i++) {
            final Album album = albumList.get(i);
            TableRow row = new TableRow(this);

            final ButtonM albumButton = new ButtonM(this);
            buttonList.add(albumButton);
            albumButton.setBackgroundResource(R.drawable.button_style_one);
            albumButton.setAlbum(album);
            albumButton.setGravity(Gravity.CENTER);
            albumButton.setHeight(300);
            albumButton.setText(album.getName());
            albumButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
            albumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album comes from the button itself rather than the loop variable; both
                    // refer to the same object set just above.
                    Album album = albumButton.getAlbum();
                    Intent intent = new Intent(AlbumListActivity.this, PlayListActivity.class);
                    intent.putExtra("album_id", album.getAlbumId());
                    self.startActivity(intent);
                    // Each album tap refreshes the shared last-operation time as well as
                    // navigating.
                    MyEnvironment.updateLastOperationTime();
                }
            });
            row.addView(albumButton);
            firstTable.addView(row);

            // equals compares Integer values, so the match also holds for ids outside the small
            // boxed-value cache; a null currentAlbumId matches no album.
            if (album.getAlbumId().equals(currentAlbumId)) {
                albumButton.setTextColor(Color.parseColor(themeColor));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < buttonList.size(); i++) {
            ButtonM button = buttonList.get(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 10);
            button.setLayoutParams(layoutParams);
        }
    }
}
