package com.calverex.reactnativesweeper.view.sweepercommon.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.bean.RoomPropertyInfo;
import com.calverex.reactnativesweeper.bean.RoomPropertyPanelBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.sweepercommon.SelectAreaUtil;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The room labels' model: one label a room of the map's room info that the map shows (its colour
 * is in the map's cells), at the room's middle (map coordinates), with the icons its properties
 * name; and the cleaning order the user gives rooms in state 6.
 */
public class RoomPropertyModel {
    private final Context context;
    private final IPropView view;
    private String mapId;
    private Bitmap originalBitmap;
    private boolean inited;
    private List<RoomPropertyInfo> roomPropertyBeanList = new ArrayList<>();
    public final PropertyIconManager propertyIconManager = new PropertyIconManager();

    public RoomPropertyModel(Context context, IPropView view) {
        this.context = context;
        this.view = view;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /** A new picture of the map was drawn: the labels follow its rooms. */
    public void setBitMap(Bitmap bitmap) {
        updateRoomPropertyInfo();
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
    }

    /** The size of the map's bitmap in bytes, 0 without a map. */
    public int getBitmapLength() {
        return originalBitmap == null ? 0 : originalBitmap.getByteCount();
    }

    public HashMap<String, RoomColorInfo> getCurrentRoomInfo() {
        return SweeperMapStateManager.getInstance().getRoomInfo(mapId);
    }

    public List<RoomPropertyInfo> getRoomPropertyBeanList() {
        return roomPropertyBeanList;
    }

    public boolean isLoadIconCompleted() {
        return propertyIconManager.isCompleted();
    }

    /** The labels have been drawn once. */
    public void setInited() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    /** Builds the labels again from the map's room info and cells, and loads the icons they name. */
    public void updateRoomPropertyInfo() {
        List<RoomPropertyInfo> list = new ArrayList<>();
        Set<String> uris = new HashSet<>();
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        for (Map.Entry<String, RoomColorInfo> entry : getCurrentRoomInfo().entrySet()) {
            int color = SelectAreaUtil.getColorOfRoom(entry.getKey());
            PointF center = color == -1 ? null : SelectAreaUtil.getCenter(data, color);
            if (center == null || entry.getValue() == null) {
                continue;
            }
            list.add(new RoomPropertyInfo(entry.getKey(), entry.getValue(), center, new Matrix()));
            if (entry.getValue().getRoomProperty() != null) {
                for (RoomPropertyPanelBean.RoomPropertyBean property : entry.getValue().getRoomProperty()) {
                    if ("uri".equals(property.getPropertyType()) && !TextUtils.isEmpty(property.getValue())) {
                        uris.add(property.getValue());
                    }
                }
            }
        }
        roomPropertyBeanList = list;
        propertyIconManager.load(uris);
        view.refresh();
    }

    /**
     * A tap on a room while the cleaning order is edited: a room without an order gets the next
     * one; a room with one loses it, and the rooms after it move up.
     */
    public void clickSplitEditOrder(String roomId) {
        HashMap<String, RoomColorInfo> roomInfo = getCurrentRoomInfo();
        RoomColorInfo room = roomInfo.get(roomId);
        if (room == null) {
            return;
        }
        int order = room.getDefaultOrder();
        if (order > 0) {
            room.setDefaultOrder(0);
            for (RoomColorInfo other : roomInfo.values()) {
                if (other != null && other.getDefaultOrder() > order) {
                    other.setDefaultOrder(other.getDefaultOrder() - 1);
                }
            }
        } else {
            int max = 0;
            for (RoomColorInfo other : roomInfo.values()) {
                if (other != null) {
                    max = Math.max(max, other.getDefaultOrder());
                }
            }
            room.setDefaultOrder(max + 1);
        }
        view.refresh();
    }

    /** The property icons, by their uri, fetched through the image pipeline. */
    public class PropertyIconManager {
        public final HashMap<String, Bitmap> iconMap = new HashMap<>();
        private final Set<String> loading = new HashSet<>();

        boolean isCompleted() {
            return loading.isEmpty();
        }

        void load(Set<String> uris) {
            for (final String uri : uris) {
                if (iconMap.containsKey(uri) || loading.contains(uri)) {
                    continue;
                }
                if (!Fresco.hasBeenInitialized()) {
                    continue;
                }
                loading.add(uri);
                final DataSource<CloseableReference<CloseableImage>> dataSource =
                        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(uri)), context);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (dataSource.isFinished()) {
                            if (bitmap != null) {
                                iconMap.put(uri, Bitmap.createBitmap(bitmap));
                            }
                            loading.remove(uri);
                            dataSource.close();
                            view.refresh();
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> failed) {
                        loading.remove(uri);
                        failed.close();
                        view.refresh();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }
}
