/*
 * Lists the top songs as title and artist, and passes the tapped song to MainActivity.playTopSong.
 */
package com.normerio.radios.peruanas.fragment;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.TopSongsResponse;

import java.util.List;

import unnamed.ApiConfig;

public class TopHitsFragment extends ListScreen {
    List<TopSongsResponse.ResultBean> songs;

    @Override
    void load() {
        get(ApiConfig.topSongsUrl, response -> {
            // A null result makes the loop below throw, which ListScreen.get turns into the error
            // text.
            songs = gson.fromJson(response, TopSongsResponse.class).getResult();
            for (TopSongsResponse.ResultBean song : songs) row(song.getSongTitle(), song.getSongArtist());
            show(R.string.list_empty);
        });
    }

    @Override
    void open(int position) {
        ((MainActivity) requireActivity()).playTopSong(songs.get(position));
    }
}
