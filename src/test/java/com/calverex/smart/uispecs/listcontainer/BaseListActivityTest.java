/*
 * Robolectric test of BaseListActivity through a minimal ListPage subclass. ListPage supplies one
 * TextDelegate, which claims TextBean items, inflates a plain one-TextView row, and binds it
 * through Holder. Holder writes the text and stores the bean in the view's tag. The delegate's
 * operator then attaches a click listener that reads the bean back from the tag and adds its tag
 * to the static taps list. The test initialises the SDK and wrapper before it builds the page,
 * then pushes data with updateDataNotify and checks what the RecyclerView holds.
 */
package com.calverex.smart.uispecs.listcontainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.TextBean;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.listcontainer.activity.BaseListActivity;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    /**
     * The list is static so the operator lambda inside a static nested class can add to it; the
     * assertion compares the whole list.
     */
    static final List<String> taps = new ArrayList<>();

    static class Holder extends AbsTextViewHolder<TextBean> {
        Holder(View v) {
            super(v);
        }

        @Override
        public void update(TextBean bean) {
            // The base update runs first, and then the row's text and tag are written.
            super.update(bean);
            ((TextView) itemView).setText(bean.getText());
            // The bean goes into the tag so the click listener can recover the tapped item without
            // its position.
            itemView.setTag(bean);
        }
    }

    /** Shows text items; a tap reports the item's tag. */
    static class TextDelegate extends BaseUIDelegate<TextBean, Holder> {
        TextDelegate(Context context) {
            super(context);
        }

        /**
         * Only TextBean items are claimed by this delegate.
         */
        protected boolean isUIItemBeanYouT(IUIItemBean bean) {
            return bean instanceof TextBean;
        }

        protected int getLayoutResId() {
            // This layout's root is a TextView, so itemView can be cast to TextView both in Holder
            // and in the test.
            return android.R.layout.simple_list_item_1;
        }

        protected Holder generateViewHolder(View view) {
            return new Holder(view);
        }

        protected void updateViewHolder(Holder holder, TextBean bean) {
            holder.update(bean);
        }

        protected IOperator generateOperator() {
            // Reads the bean back from the tapped view's tag and records its tag, so a tap on
            // "Bell" records "b".
            return (IOperator<Holder>) h -> h.itemView.setOnClickListener(v -> taps.add(((TextBean) v.getTag()).getTag()));
        }
    }

    /**
     * It is public and static so Robolectric can create it as an activity.
     */
    public static class ListPage extends BaseListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies while the base activity builds
            // its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected List<BaseUIDelegate> generateDelegate() {
            // The page has one delegate, so TextBean is the only kind of item it can show.
            return Collections.singletonList(new TextDelegate(this));
        }

        @Override
        protected String getPageName() {
            return "ListPage";
        }
    }

    private static TextBean item(String tag, String text) {
        TextBean bean = new TextBean();
        bean.setTag(tag);
        bean.setText(text);
        return bean;
    }

    /** A list page shows the items it is handed through its delegates, replaces them on the next update,
     * and the delegate's operator binds the taps. */
    @Test
    public void listPageShowsItemsThroughDelegates() {
        // The SDK and wrapper are initialised with no-op callbacks before the page is built.
        ThingHomeSdk.init(RuntimeEnvironment.getApplication());
        ThingWrapper.init(RuntimeEnvironment.getApplication(), (code, builder) -> { }, name -> { });
        ListPage page = Robolectric.buildActivity(ListPage.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_base_list);
        list.layout(0, 0, 1080, 1920);

        page.updateDataNotify(Arrays.asList(item("a", "Alarm"), item("b", "Bell")));
        // Idling lets posted list updates reach the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewByPosition returns only rows that have been laid out, so the list is measured
        // and laid out again after the data arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.getLayoutManager().findViewByPosition(1);
        assertEquals("Bell", second.getText().toString());
        // The tap goes through the operator's listener, which adds "b" to taps.
        second.performClick();
        assertEquals(Collections.singletonList("b"), taps);

        // The second update replaces the items rather than adding to them, so the count becomes 1
        // and not 3; it is checked without idling.
        page.updateDataNotify(Collections.singletonList(item("c", "Camera")));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
