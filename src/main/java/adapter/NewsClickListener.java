/*
 * When a news item's view button is tapped, sets the item's kind to 11, passes it to a
 * RoomDataOperation use case, and opens the news detail screen with it. The use case runs with a
 * MessageSender built with 3 and a one-item unmodifiable ItemList. Navigation starts from the
 * NewsListFragment held in the MultiCallback's payload.
 */
package adapter;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import config.RequestConfig;
import core.UseCase;
import app.filter.MultiCallback;
import app.forwarder.MessageSender;
import app.sms.filter.RoomDataOperation;
import app.sms.news.ItemList;
import fragments.notifications.NewsListFragment;
import model.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NewsClickListener implements View.OnClickListener {
    public final HistoryEntry news;
    public final MultiCallback navHost;

    public NewsClickListener(HistoryEntry news, MultiCallback navHost) {
        this.news = news;
        this.navHost = navHost;
    }

    @Override
    public final void onClick(View view) {
        HistoryEntry news2 = this.news;
        // The item is changed in place, so the adapter's list entry already has kind 11 when its
        // row is next bound.
        news2.kind = 11;
        HistoryEntry[] newsItems = {news2};

        UseCase useCaseSh = new RoomDataOperation(
                App.instance.getDataRepository(),
                new RequestConfig(3),
                17
        );
        MessageSender sender = new MessageSender(3);
        ArrayList list = new ArrayList<>(1);
        Object first = newsItems[0];
        Objects.requireNonNull(first);
        list.add(first);
        List unmodifiable = Collections.unmodifiableList(list);
        ItemList itemList = new ItemList();
        itemList.items = unmodifiable;
        useCaseSh.execute(sender, itemList);

        MultiCallback navHostNl = this.navHost;
        NewsListFragment fragment = (NewsListFragment) navHostNl.payload;

        Bundle bundle = new Bundle();
        // The bundle gets the same updated object, so the detail screen receives kind 11.
        bundle.putParcelable("KEY_BUNDLE_NEWS", news2);

        int destinationId = R.id.newsDetailF;
        NavHostFragment.findNavController(fragment).navigate(destinationId, bundle, null);
    }
}
