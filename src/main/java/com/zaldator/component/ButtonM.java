package com.zaldator.component;

import android.content.Context;
import android.widget.Button;

import com.zaldator.entity.Album;
import com.zaldator.entity.Song;

/**
 * A button that carries the album or song it stands for; a "+" button also carries its row's song
 * button.
 */
public class ButtonM extends Button {

    private Album album;

    private Song song;

    private ButtonM songButton;

    public ButtonM(Context context) {
        super(context);
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public ButtonM getSongButton() {
        return songButton;
    }

    public void setSongButton(ButtonM songButton) {
        this.songButton = songButton;
    }
}
