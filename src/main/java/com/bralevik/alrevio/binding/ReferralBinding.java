/*
 * Inflates the referral layout and looks up the hero image, the subtitle and the refer-friends
 * card. It then builds the nested ReferFriends from the header, body and share button found inside
 * that card. The card's children are searched within the card, not from the root.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

/**
 * Binds the feedback closing step: a hero image, a subtitle and the refer-friends card.
 */
public final class ReferralBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final ReferFriends viewReferFriends;

  private ReferralBinding(@NonNull LinearLayout rootView, @NonNull ImageView heroImage,
      @NonNull TextView txtSubtitle, @NonNull ReferFriends viewReferFriends) {
    this.rootView = rootView;
    this.heroImage = heroImage;
    this.txtSubtitle = txtSubtitle;
    this.viewReferFriends = viewReferFriends;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added by hand when asked; attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The card is found first because the nested views are looked up inside it. If its id is
    // absent, card is null and the lookups on it throw NullPointerException.
    View card = root.findViewById(R.id.viewReferFriends);
    return new ReferralBinding((LinearLayout) root, root.findViewById(R.id.heroImage),
        root.findViewById(R.id.txtSubtitle), new ReferFriends((LinearLayout) card,
            card.findViewById(R.id.header), card.findViewById(R.id.body), card.findViewById(R.id.btnShare)));
  }

  /** The refer-friends card included in the closing step. */
  public static final class ReferFriends {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView body;

    @NonNull
    public final Button btnShare;

    /**
     * Package-private, so in this package only ReferralBinding's inflate creates it.
     */
    ReferFriends(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull TextView body,
        @NonNull Button btnShare) {
      this.rootView = rootView;
      this.header = header;
      this.body = body;
      this.btnShare = btnShare;
    }

    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }
}
