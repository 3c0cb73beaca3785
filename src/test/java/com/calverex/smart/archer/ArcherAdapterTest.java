package com.calverex.smart.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.archer.adapter.ArcherAdapter;
import com.calverex.smart.archer.adapter.ArcherVH;
import com.calverex.smart.archer.anno.CellType;
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData;
import com.calverex.smart.archer.api.bean.IThingBaseData;
import com.calverex.smart.archer.api.cell.IArcherCell;
import com.calverex.smart.archer.bean.ArcherCellInfoBean;
import com.calverex.smart.archer.bean.ArcherSortBean;
import com.calverex.smart.archer.utils.ArcherSortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

@RunWith(RobolectricTestRunner.class)
public class ArcherAdapterTest {

    public static class TitleCell implements IArcherCell {
        @Override public void onCreate(Context context) { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onDestroy() { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public void onSaveInstanceState(Bundle outState) { }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        @Override public Object show(Continuation<? super Boolean> continuation) { return true; }
        @Override public View onCreateView(ViewGroup parent) { return null; }
        @Override public IThingBaseData onBindView(View view) { return new IThingBaseData("Account", "alice"); }
    }

    private static ArcherConfigGroupData.Items item(String cellType) {
        ArcherConfigGroupData.Items item = new ArcherConfigGroupData.Items();
        item.setCellType(cellType);
        return item;
    }

    private static ArcherCellInfoBean info(String name, CellType type) {
        ArcherCellInfoBean info = new ArcherCellInfoBean();
        info.setName(name);
        info.setType(type.getIndex());
        info.setClazz(TitleCell.class.getName());
        return info;
    }

    @Test
    public void configuredCellsAreOrderedAndBoundIntoDefaultRows() {
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ArcherConfigGroupData group = new ArcherConfigGroupData();
        group.setName("account_group");
        group.setHeader(item("account_header"));
        group.setItems(Arrays.asList(item("account_name"), item("unknown_cell")));
        HashMap<String, ArcherCellInfoBean> cells = new HashMap<>();
        cells.put("account_header", info("account_header", CellType.HEADER));
        cells.put("account_name", info("account_name", CellType.DEFAULT));

        List<ArcherSortBean> sorts = ArcherSortUtils.INSTANCE.getAllArcherSortBeans(
                Collections.singletonList(group), new HashMap<>(), cells);
        // the unknown cell is left out; the header comes first and each gets its place as order
        assertEquals(2, sorts.size());
        assertEquals("account_header", sorts.get(0).getName());
        assertEquals(1, sorts.get(1).getOrder());
        assertTrue(sorts.get(0).getGroup() instanceof DefaultArcherGroup);
        assertSame(sorts.get(0).getGroup(), sorts.get(1).getGroup());

        ArcherAdapter adapter = new ArcherAdapter(sorts);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ArcherVH row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("Account", ((TextView) row.itemView.findViewById(R.id.def_title)).getText().toString());
        assertEquals("alice", ((TextView) row.itemView.findViewById(R.id.def_subTitle)).getText().toString());
    }
}
