/*
 * Shows notification titles mixed with banner AdViews. Every sixth position (6, 12, ...) is
 * treated as an ad by position alone, so the list must hold an AdView at exactly those indices.
 * Tapping a notification reads its numeric post id, then either shows the shared rewarded video or
 * opens SpecificPost directly. The listener set on each tap opens that post when the video closes,
 * and requests another video after a close or a failed load.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvarix.thenewsbrief.Activities.MainActivity;
import com.galvarix.thenewsbrief.Activities.SpecificPost;
import com.galvarix.thenewsbrief.GetterSetter.NotificationLists;
import com.galvarix.thenewsbrief.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Entries at positions 6, 12, ... must be AdView and all others NotificationLists;
     * onBindViewHolder casts each entry by its position, so a mismatch throws ClassCastException.
     */
    ArrayList<Object> notificationLists;
    Context context;
    private RewardedVideoAd mRewardedVideoAd;

    public static final int BANNER_AD = 0;
    public static final int NOTIFICATION_ITEM = 1;

    public NotificationRecyclerAdapter(MainActivity mainActivity, ArrayList<Object> notificationLists, RewardedVideoAd mRewardedVideoAd) {
        this.context = mainActivity;
        this.notificationLists = notificationLists;
        this.mRewardedVideoAd = mRewardedVideoAd;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The default branch serves BANNER_AD and any other code with the ad layout.
        switch (viewType) {
            case NOTIFICATION_ITEM:
                View notificationLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_notification, viewGroup, false);
                viewHolder = new ViewHolder(notificationLayoutView);
                break;
            default:
                View bannerLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_ad_view, viewGroup, false);
                viewHolder = new NotificationAdViewHolder(bannerLayoutView);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return notificationLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case NOTIFICATION_ITEM:
                NotificationRecyclerAdapter.ViewHolder holder = (NotificationRecyclerAdapter.ViewHolder) viewHolder;
                NotificationLists notificationList = (NotificationLists) notificationLists.get(position);
                holder.textView.setText(notificationList.getNotificationTitle());
                break;
            default:
                NotificationAdViewHolder addViewHolder = (NotificationAdViewHolder) viewHolder;
                AdView adView = (AdView) notificationLists.get(position);
                ViewGroup adCardView = (ViewGroup) addViewHolder.itemView;
                // A recycled ad card may still hold another ad, and the AdView may still be
                // attached to an old card; both are cleared so addView does not throw because the
                // view already has a parent.
                if (adCardView.getChildCount() > 0)
                    adCardView.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the list starts with a notification: positions 0 to 5 are
        // items, 6 is an ad, 7 to 11 are items, 12 is an ad.
        if (position != 0 && position % 6 == 0) {
            return BANNER_AD;
        } else {
            return NOTIFICATION_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        int pos;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.notification_text);
        }

        @Override
        public void onClick(View v) {
            // Stored in a field but used only within this method.
            pos = getAdapterPosition();

            final NotificationLists notification = (NotificationLists) notificationLists.get(pos);
            System.out.println("postID" + notification.getNotificationPostId());
            // The id is parsed before the type check, so a non-numeric post id throws
            // NumberFormatException on any tap.
            final int postId = Integer.parseInt(notification.getNotificationPostId());

            Object o = notificationLists.get(pos);
            if (o instanceof NotificationLists) {
                // When no video is ready, the post opens at once and the video path is skipped.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    MainActivity.mainActivity.startActivity(intent);
                }
            }

            // Each tap replaces the listener, and the new one captures this tap's postId, so
            // closing the video opens the post that was tapped.
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.e("NotificationAdapter", "Ad loaded");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.e("NotificationAdapter", "Adopened");
                }

                @Override
                public void onRewardedVideoStarted() {
                    Log.e("NotificationAdapter", "Ad started");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Log.e("Notification Adapter", "Ad closed");
                    Intent intent = new Intent(MainActivity.mainActivity, SpecificPost.class);
                    intent.putExtra("postId", postId);
                    MainActivity.mainActivity.startActivity(intent);
                    // After a close, the next video is requested so that a later tap can show one.
                    mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.e("Notification Adapter", "Ad triggered reward.");
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.e("Notification Adapter", "Ad left application.");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Log.e("Notification Adapter", "Ad failed to load");
                    // A failed load triggers another request, so the listener keeps retrying with
                    // each failure.
                    mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        }
    }

    public class NotificationAdViewHolder extends RecyclerView.ViewHolder {
        public NotificationAdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
