/*
 * Shows a channel grid for the category id in the CID argument. -1 loads recent channels and -2
 * loads favorites, both in five columns; any other id loads that category in four columns. An
 * unfiltered copy in allChannels lets filterChannels rebuild the displayed list in place and gives
 * each channel a stable index. A tap reads the saved default player and opens the matching player
 * screen with that index and the category id.
 */
package com.torrolia.altanienplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ChannelsFragment extends Fragment {
    /**
     * The list the adapter shows; filterChannels empties and refills this same object.
     */
    private List<Channel> channels;
    /**
     * Snapshot taken in onCreateView, used as the source for filtering and for the index sent to
     * the player.
     */
    private List<Channel> allChannels;
    private ChannelsAdapter adapter;
    RecyclerView channelsList;
    GridLayoutManager layoutManager;
    NetworkManager networkManager;
    ImageLoader imageLoader;

    private int categoryId = 0;
    private int itemWidth;
    private int itemHeight;

    public ChannelsFragment() {

    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the channels field changes here; allChannels and the adapter are not touched.
     */
    public void loadChannelsByCategory(int categoryId) {
        channels = MyApplication.dataManager.getChannelsByCategory(categoryId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires onCreateView to have run, so that adapter and allChannels exist. Matching is a
     * case-insensitive substring test on the trimmed query: "  news " finds "World News HD". An
     * empty or all-space query restores every channel.
     */
    public void filterChannels(String query) {
        if (query.trim().length() == 0) {
            // Cleared and refilled rather than reassigned, so the adapter keeps reading the same
            // list object.
            channels.clear();
            channels.addAll(allChannels);
        } else {
            channels.clear();
            for (int i = 0; i < allChannels.size(); i++) {
                if (allChannels.get(i).name.toLowerCase().contains(query.trim().toLowerCase())) {
                    channels.add(allChannels.get(i));
                    Log.i("Channel", allChannels.get(i).name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        networkManager = NetworkManager.getInstance();
        imageLoader = networkManager.getImageLoader();
        channelsList = (RecyclerView) view.findViewById(R.id.rv_channels);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        categoryId = getArguments().getInt("CID");
        // Recent channels use 95% of the width over five columns: for 1920 pixels, 1824 divided by
        // 5 gives 364 wide and 182 high.
        if (categoryId == -1) {
            channels = MyApplication.dataManager.getRecentChannels();
            width = (int) (width * 0.95);
            itemWidth = width / 5;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(5);
        } else if (categoryId == -2) {
            // Favorites use the full width: 1920 divided by 5 gives 384 wide and 192 high.
            channels = MyApplication.dataManager.getFavoriteChannels();
            itemWidth = width / 5;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(5);
        }
        else {
            channels = MyApplication.dataManager.getChannelsByCategory(categoryId);
            // Category channels use 70% over four columns: 1920 times 0.7 is 1344, divided by 4
            // gives 336 wide and 168 high.
            itemWidth = (int) (width * 0.7) / 4;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(4);
        }

        allChannels = new ArrayList<Channel>();
        // A separate copy, so clearing channels during filtering does not lose the full list.
        allChannels.addAll(channels);
        channelsList.setLayoutManager(layoutManager);
        adapter = new ChannelsAdapter();
        channelsList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder> {

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            holder.bind(channels.get(position), position);
        }

        public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView imageView;
            public AutofitTextView nameView;
            public Channel channel;
            public int position = 0;

            public ChannelViewHolder(View view) {
                super(view);
                imageView = (ImageView)view.findViewById(R.id.image);
                nameView = (AutofitTextView)view.findViewById(R.id.txtTitle);
                FrameLayout holder = (FrameLayout)view.findViewById(R.id.holder);
                // Only the width is fixed; the height wraps the content.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,5,0,5);
                holder.setLayoutParams(params);
                holder.setOnClickListener(this);
            }

            public void bind(Channel channel, int position) {
                this.position = position;
                this.channel = channel;
                String imageUrl = channel.logoUrl;
                nameView.setText(""+channel.name);
                // Same rule as the category grid: "http" addresses go through Volley, anything
                // else is decoded as Base64, and decode errors are swallowed.
                if (imageUrl.startsWith("http")) {
                    imageLoader = networkManager.getImageLoader();
                    imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            imageView.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                } else {
                    try {
                        byte[] decodedString = Base64.decode(imageUrl, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Reads the same "diptv" DEFAULT_PLAYER value that PlayerDialogFragment writes; 1,
                // the default, opens VideoActivity and 0 opens ExoVideoActivity.
                int playerId = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND).getInt("DEFAULT_PLAYER", 1);
                Log.i("PLAYER TYPE", ""+ playerId);
                switch (playerId) {
                    case 1:
                        intent = new Intent(getActivity().getApplicationContext(), VideoActivity.class);
                        break;
                    case 0:
                        intent = new Intent(getActivity().getApplicationContext(), ExoVideoActivity.class);
                        break;
                }
                Log.i("Channel----------ID", ""+allChannels.indexOf(channel));
                // The id is the channel's position in allChannels, not in the filtered list, so
                // filtering does not change it. Channel does not override equals, so indexOf
                // matches by identity and gives -1 for an object not in the snapshot.
                intent.putExtra("CHANNEL_ID", allChannels.indexOf(channel));
                intent.putExtra("CATEGORY_ID", categoryId);
                startActivity(intent);
            }
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false);
            return new ChannelViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while channels is still null.
            return (channels == null) ? 0 : channels.size();
        }
    }
}
