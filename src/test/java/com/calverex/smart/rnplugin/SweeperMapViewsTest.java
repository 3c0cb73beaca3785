/*
 * Robolectric tests that build the view managers and native modules of the app's React Native
 * packages, skipping the core package, and drive them the way JS would. They cover the point,
 * laser and vision sweeper maps, the map-editing modules and an LED matrix view, checking drawn
 * pixels and the values handed back through callbacks. setUp fills two name-keyed registries
 * against a host context whose JS modules drop every call, and themed() gives each view a context
 * tied to that host. Laser-map helpers put a 200 x 200 map on screen, wait for its background work
 * and idle the main looper so posted drawing and callbacks run before the asserts. Listener tests
 * read the map-state singleton's private lists by reflection to see what it still calls after a
 * map leaves the screen.
 */
package com.calverex.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.laserMap.TRCTLaserView;
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView;
import com.calverex.reactnativesweeper.view.visionmap.TRCTVisionView;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.rnplugin.trctlasermanager.TRCTLaserManager;
import com.calverex.smart.rnplugin.trctlasermap.TRCTLaserMap;
import com.calverex.smart.rnplugin.trctpointmap.TRCTPointMap;
import com.calverex.smart.rnplugin.trcttypemapmanager.TRCTTypeMapManager;
import com.calverex.smart.rnplugin.trctvisionmanager.TRCTVisionManager;
import com.calverex.smart.rnplugin.trctvisionmap.TRCTVisionMap;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The sweeper's maps of the panel's React Native packages, drawing what JS hands them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SweeperMapViewsTest {
    /**
     * The Robolectric application; it is also the base context of every themed view context made
     * by themed().
     */
    private Application app;
    /**
     * Host context shared by all managers and modules of a test; it must exist before the packages
     * are asked for their members, since they are built against it.
     */
    private ReactApplicationContext context;
    /**
     * View managers keyed by their getName(), such as "TYRCTPointMap"; a later package giving the
     * same name replaces the earlier manager.
     */
    private final Map<String, ViewManager> views = new HashMap<>();
    /**
     * Native modules keyed by getName() the same way, such as "TYRCTTypeMapManager".
     */
    private final Map<String, NativeModule> modules = new HashMap<>();

    /**
     * Runs before each test, so each test gets fresh managers and modules; singletons reached
     * through getInstance(), such as the map state, are not rebuilt here.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the JS side of the bridge: the events the views send go nowhere
        InvocationHandler js = (proxy, method, args) -> null;
        // getJSModule is overridden because no JS engine runs in these tests; each module it
        // returns is a proxy whose handler returns null from every method, so events the views
        // emit are dropped.
        context = new ReactApplicationContext(app, null) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // A new proxy is made on each call, implementing only the interface asked for,
                // with this class's loader.
                return jsInterface.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{jsInterface}, js));
            }
        };
        // Every package the app lists contributes its managers and modules to the two maps below.
        for (ReactPackage reactPackage : ThingReactPackageUtils.getPackages(app)) {
            // React Native's own core package makes its modules through the bridge's registry only
            if (reactPackage instanceof MainReactPackage) {
                continue;
            }
            // Managers are created against the host context, so a view's events reach the null
            // proxy above.
            for (ViewManager view : reactPackage.createViewManagers(context)) {
                views.put(view.getName(), view);
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /** A view's context whose JS modules are the host's. */
    private ThemedReactContext themed() {
        // Each view gets its own themed context built on the host context and the application.
        return new ThemedReactContext(context, app) {
            // Without this override a view would not reach the host's proxies; with it, every JS
            // module a view asks for is the dropping proxy.
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return context.getJSModule(jsInterface);
            }
        };
    }

    /**
     * Polls a condition up to 500 times with a 10 ms sleep, about 5 s at most; each round first
     * idles the main looper so posted work runs while background threads get time, and the final
     * assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first idle, so one already true returns without
        // idling or sleeping.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pointMapDrawsEachPointInItsColourOnTheGrid() {
        // The cast ties the registered name to the manager class; it fails at once if another
        // class is registered under that name.
        TRCTPointMap manager = (TRCTPointMap) views.get("TYRCTPointMap");
        // Tag 1 is this view's id; each test gives its views their own tag.
        TRCTPointView view = manager.createView(1, themed(), null, null, null);
        // Two points in grid cells (5, 5) red and (8, 2) blue; the point map draws them without
        // being on screen or laid out.
        manager.setData(view, JavaOnlyArray.of(JavaOnlyMap.of("x", 5, "y", 5, "color", "#ff0000"),
                JavaOnlyMap.of("x", 8, "y", 2, "color", "#0000ff")));
        ImageView image = view.findViewById(com.calverex.smart.rnplugin.trctpointmap.R.id.iv_point_map);
        // the points' layer: with radius 1 and no space a cell is 2 px (a dot's edge pixels are partly covered)
        Bitmap points = ((BitmapDrawable) ((LayerDrawable) image.getDrawable()).getDrawable(1)).getBitmap();
        // Layer 1 of the image's layer drawable holds the points; cell (5, 5) at 2 px a cell
        // starts at pixel (10, 10), and the alpha is masked off so only the colour is compared.
        assertEquals(0xFF0000, points.getPixel(10, 10) & 0xFFFFFF);
        // Cell (8, 2) starts at pixel (16, 4) and is blue.
        assertEquals(0x0000FF, points.getPixel(16, 4) & 0xFFFFFF);
        // Pixel (30, 30) is cell (15, 15), where no point was given, so it stays fully
        // transparent.
        assertEquals(Color.TRANSPARENT, points.getPixel(30, 30));
    }

    /** With a point limit set, a small hole among the points is filled in the point colour. */
    @Test
    public void pointMapFillsASmallHoleAmongThePointsOnceALimitIsSet() {
        TRCTPointMap manager = (TRCTPointMap) views.get("TYRCTPointMap");
        TRCTPointView view = manager.createView(2, themed(), null, null, null);
        // The point colour, green here, is the colour the filled hole must take, set apart from
        // the red of the given points.
        manager.setPointColor(view, "#00ff00");
        // Both the colour and the limit are set before the data, so the first drawing already
        // fills the hole.
        manager.setLimitPointNum(view, 2);
        // a 4 x 4 block of points (cells 3 to 6) without its middle 2 x 2
        JavaOnlyArray data = new JavaOnlyArray();
        // Cells 3 to 6 on each axis with only the ring kept: 12 points around a hole of cells 4
        // and 5.
        for (int x = 3; x <= 6; x++) {
            for (int y = 3; y <= 6; y++) {
                if (x == 3 || x == 6 || y == 3 || y == 6) {
                    data.pushMap(JavaOnlyMap.of("x", x, "y", y, "color", "#ff0000"));
                }
            }
        }
        // The whole ring is handed over in one call.
        manager.setData(view, data);
        ImageView image = view.findViewById(com.calverex.smart.rnplugin.trctpointmap.R.id.iv_point_map);
        Bitmap points = ((BitmapDrawable) ((LayerDrawable) image.getDrawable()).getDrawable(1)).getBitmap();
        // Pixel (9, 9) is in cell (4, 4), inside the hole spanning pixels 8 to 11, and must carry
        // the green fill.
        assertEquals(0x00FF00, points.getPixel(9, 9) & 0xFFFFFF);
        // Pixel (6, 6) is cell (3, 3), a given ring point, which keeps its own red.
        assertEquals(0xFF0000, points.getPixel(6, 6) & 0xFFFFFF);
        // Pixel (30, 30) lies well outside the ring and stays transparent.
        assertEquals(Color.TRANSPARENT, points.getPixel(30, 30));
    }

    /** A laser map on screen, 200 x 200, drawing the 2 x 2 map JS hands it: red, green / blue, white. */
    private TRCTLaserView openLaserMap() throws InterruptedException {
        // Each call makes a new laser view, so tests using this helper get separate maps with
        // separate ids.
        TRCTLaserMap manager = (TRCTLaserMap) views.get("TYRCTLaserMap");
        TRCTLaserView view = manager.createView(7, themed(), null, null, null);
        // setup() takes the activity through create, start and resume, so the view set as its
        // content is attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At 200 x 200 each cell of the 2 x 2 map spans 100 px.
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        // Idling runs the layout pass, so the view has its size before any map data arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The type-map flag is set before the map data, in the order the helpers keep.
        manager.setHasTypeMap(view, true);
        // The data is a JSON array string of the four colour ints in row order, red, green then
        // blue, white, with the origin at (0, 0).
        manager.setMapData(view, JavaOnlyMap.of("origin", JavaOnlyMap.of("x", 0, "y", 0), "width", 2, "height", 2,
                "data", "[" + Color.RED + "," + Color.GREEN + "," + Color.BLUE + "," + Color.WHITE + "]"));
        // isInitMap reports the map as ready once set up; the parse runs off the main thread,
        // hence the polling.
        waitFor(view::isInitMap);
        return view;
    }

    @Test
    public void laserMapDrawsTheMapItIsHandedAndKeepsTheZoneJsAdds() throws Exception {
        TRCTLaserView view = openLaserMap();
        View mapLayer = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_virtual_map_layer);
        // An off-screen bitmap the size of the view to draw one layer into.
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Drawing the layer straight into a canvas captures only the map, without the layers above
        // it.
        mapLayer.draw(new Canvas(shot));
        // Pixel (50, 50) lies in the top-left 100 px cell, map cell (0, 0), red; (150, 150) lies
        // in the bottom-right cell, white.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.WHITE, shot.getPixel(150, 150));

        // a forbidden zone that JS adds while the map is edited is read back in map coordinates
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        // The map id ties the module's calls to this view rather than to another map on screen.
        String mapId = view.getMapId();
        List<Object> got = new ArrayList<>();
        // State 3 with editing on; the callback's first argument, the state, becomes got[0].
        typeMap.setMapStateAndEdit(mapId, 3, true, args -> got.add(args[0]));
        // A square from (0.5, 0.5) to (1.5, 1.5) in map coordinates; the success callback adds
        // "added" and the refusal callback "refused".
        typeMap.addArea(mapId, "{\"id\":\"zone1\",\"type\":3,\"points\":[{\"x\":0.5,\"y\":0.5},{\"x\":1.5,\"y\":0.5},"
                + "{\"x\":1.5,\"y\":1.5},{\"x\":0.5,\"y\":1.5}]}", args -> got.add("added"), args -> got.add("refused"));
        // Idling lets the posted add land before the points are read back.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback's first argument is a map whose "data" array holds the zones; it becomes
        // got[2].
        typeMap.getMapPointsInfo(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // got[0] is the state the edit call reported.
        assertEquals(3, got.get(0));
        // got[1] shows the zone was accepted, not refused.
        assertEquals("added", got.get(1));
        // The first zone read back from the map's data array.
        ReadableMap zone = ((ReadableMap) got.get(2)).getArray("data").getMap(0);
        assertEquals("zone1", zone.getString("id"));
        // Point 2 is the square's third corner, (1.5, 1.5), so its x must come back as 1.5 within
        // 0.01.
        assertEquals(1.5, zone.getArray("points").getMap(2).getDouble("x"), 0.01);
    }

    /** A map JS hands the laser map before it is laid out is drawn once the view has its size. */
    @Test
    public void aLaserMapHandedBeforeLayoutIsDrawnOnceItHasASize() throws Exception {
        TRCTLaserMap manager = (TRCTLaserMap) views.get("TYRCTLaserMap");
        // Tag 8; the view is made but not put on screen yet.
        TRCTLaserView view = manager.createView(8, themed(), null, null, null);
        manager.setHasTypeMap(view, true);
        // The same 2 x 2 map as openLaserMap hands, but while the view has no size.
        manager.setMapData(view, JavaOnlyMap.of("origin", JavaOnlyMap.of("x", 0, "y", 0), "width", 2, "height", 2,
                "data", "[" + Color.RED + "," + Color.GREEN + "," + Color.BLUE + "," + Color.WHITE + "]"));
        // About 200 ms of sleeping and idling lets the parse run and its posted work reach the
        // main thread while the view is still unsized.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching the view at 200 x 200 gives it its size, which must trigger the drawing of the
        // stored map.
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        // Waits, up to about 5 s, for the map to report itself ready now that it has a size.
        waitFor(view::isInitMap);
        View mapLayer = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_virtual_map_layer);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mapLayer.draw(new Canvas(shot));
        ((ViewGroup) view.getParent()).removeView(view);
        // Same cells as before: top-left red, bottom-right white.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.WHITE, shot.getPixel(150, 150));
    }

    /** A map of room ids whose room colour the phone cannot read is drawn with that room left clear. */
    @Test
    public void aRoomWithAnUnreadableColourIsLeftClearAndTheMapIsStillDrawn() throws Exception {
        TRCTLaserMap manager = (TRCTLaserMap) views.get("TYRCTLaserMap");
        TRCTLaserView view = manager.createView(10, themed(), null, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        manager.setHasTypeMap(view, true);
        // "map" gives a room id per cell in row order, "1221": room 1 top-left and bottom-right,
        // room 2 top-right and bottom-left; pointCount 4 matches the 2 x 2 cells; room 2's colour
        // is the name "orange", not a hex string.
        manager.setMapData(view, JavaOnlyMap.of("origin", JavaOnlyMap.of("x", 0, "y", 0), "width", 2, "height", 2,
                "map", "1221", "pointCount", 4, "roomIdColorMap", "{\"1\":\"#FF0000\",\"2\":\"orange\"}"));
        // The map must still come up ready although one room colour cannot be used.
        waitFor(view::isInitMap);
        View mapLayer = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_virtual_map_layer);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mapLayer.draw(new Canvas(shot));
        ((ViewGroup) view.getParent()).removeView(view);
        // Pixel (50, 50) is room 1, drawn in its red.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        // Pixel (150, 50) is the top-right cell, room 2, left fully transparent.
        assertEquals(Color.TRANSPARENT, shot.getPixel(150, 50));
    }

    /** A typed path with a type whose colour is empty is left undrawn, and the layer still draws. */
    @Test
    public void aPathWithAnEmptyTypeColourIsLeftUndrawn() throws Exception {
        // A fresh 200 x 200 laser map holding the 2 x 2 map.
        TRCTLaserView view = openLaserMap();
        ((TRCTLaserMap) views.get("TYRCTLaserMap")).setPathData(view, "[{\"x\":0.5,\"y\":0.5,\"type\":\"a\"},"
                + "{\"x\":1.5,\"y\":0.5,\"type\":\"b\",\"dataColors\":{\"a\":\"#ff0000\",\"b\":\"\"}}]");
        // About 200 ms for the path to be parsed and drawn.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The path layer is drawn on its own, so the map's colours cannot show through.
        View pathLayer = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_virtual_path_layer);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        pathLayer.draw(new Canvas(shot));
        ((ViewGroup) view.getParent()).removeView(view);
        // Pixel (100, 50) is midway between the path's points (0.5, 0.5) and (1.5, 0.5), at 100 px
        // a map unit (50, 50) and (150, 50); the segment to the type "b" point has an empty colour
        // and must leave nothing drawn.
        assertEquals(Color.TRANSPARENT, shot.getPixel(100, 50));
    }

    /** A zone JS added without a name takes the name JS gives it later. */
    @Test
    public void aZoneAddedWithoutANameTakesTheNameJsGivesLater() throws Exception {
        TRCTLaserView view = openLaserMap();
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        String mapId = view.getMapId();
        List<Object> got = new ArrayList<>();
        // Forbidden-zone state 3 with editing on; the reported state is got[0].
        typeMap.setMapStateAndEdit(mapId, 3, true, args -> got.add(args[0]));
        // The zone is added without any content, hence without a name.
        typeMap.addArea(mapId, "{\"id\":\"zone1\",\"type\":3,\"points\":[{\"x\":0.5,\"y\":0.5},{\"x\":1.5,\"y\":0.5},"
                + "{\"x\":1.5,\"y\":1.5},{\"x\":0.5,\"y\":1.5}]}", args -> got.add("added"), args -> got.add("refused"));
        // The add must land before the update that names it.
        shadowOf(Looper.getMainLooper()).idle();
        // The update carries only the id, the type and content text "Bath", no points.
        typeMap.updateAreaInfo(mapId, "{\"id\":\"zone1\",\"type\":3,\"content\":{\"text\":\"Bath\"}}",
                args -> got.add("updated"), args -> got.add("refused"));
        // Lets the posted update land before the read.
        shadowOf(Looper.getMainLooper()).idle();
        // The zone data read back becomes got[3].
        typeMap.getMapPointsInfo(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // The first three entries show the state, the add and the update, with nothing refused.
        assertEquals(List.of(3, "added", "updated"), got.subList(0, 3));
        // The zone read back keeps its points from the add and must carry the content from the
        // update.
        ReadableMap zone = ((ReadableMap) got.get(3)).getArray("data").getMap(0);
        // The name JS gave later is stored under content.text.
        assertEquals("Bath", zone.getMap("content").getString("text"));
    }

    /** Hands the laser map its 2 x 2 map again with rooms, the kitchen red (1) and the hall green (2), and waits until it is drawn. */
    private void giveRooms(TRCTLaserView view, String roomInfo) throws InterruptedException {
        // The same 2 x 2 map as openLaserMap, plus room colours: room 1 red, room 2 green.
        JavaOnlyMap data = JavaOnlyMap.of("origin", JavaOnlyMap.of("x", 0, "y", 0), "width", 2, "height", 2,
                "data", "[" + Color.RED + "," + Color.GREEN + "," + Color.BLUE + "," + Color.WHITE + "]",
                "roomIdColorMap", "{\"1\":\"#FF0000\",\"2\":\"#00FF00\"}");
        // Without roomInfo the map carries only the room colours, no room names.
        if (roomInfo != null) {
            data.putString("roomInfo", roomInfo);
        }
        ((TRCTLaserMap) views.get("TYRCTLaserMap")).setMapData(view, data);
        // Waits until the map-state singleton holds a room colour map, a sign the parse reached
        // the rooms.
        waitFor(() -> com.calverex.reactnativesweeper.manager.SweeperMapStateManager.getInstance().getRoomIdColorMap() != null);
        // the rest of the parse, then the drawing on the main thread
        for (int i = 0; i < 20; i++) {
            // About 200 ms more for the rest of the parse and the drawing it posts to the main
            // thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A virtual wall that JS adds in wall mode stands on the map and is read back with its ends in map coordinates. */
    @Test
    public void aVirtualWallJsAddsIsReadBackWithItsEnds() throws Exception {
        // A fresh laser map on screen holding the 2 x 2 map.
        TRCTLaserView view = openLaserMap();
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        String mapId = view.getMapId();
        List<Object> got = new ArrayList<>();
        // State 4 with editing on; got[0] receives the state.
        typeMap.setMapStateAndEdit(mapId, 4, true, args -> got.add(args[0]));
        // A wall is given by its two ends, (0.5, 0.5) and (1.5, 1.5), in map coordinates.
        typeMap.addArea(mapId, "{\"id\":\"wall1\",\"type\":4,\"points\":[{\"x\":0.5,\"y\":0.5},{\"x\":1.5,\"y\":1.5}]}",
                args -> got.add("added"), args -> got.add("refused"));
        // Lets the posted add land before the walls are read.
        shadowOf(Looper.getMainLooper()).idle();
        typeMap.getMapPointsInfo(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // The state and the add's success come first, with no refusal.
        assertEquals(List.of(4, "added"), got.subList(0, 2));
        ReadableMap walls = (ReadableMap) got.get(2);
        // The read-back map reports the type of the state it was read in.
        assertEquals(4, walls.getInt("type"));
        ReadableMap wall = walls.getArray("data").getMap(0);
        assertEquals("wall1", wall.getString("id"));
        // The first end's x, 0.5, within 0.01.
        assertEquals(0.5, wall.getArray("points").getMap(0).getDouble("x"), 0.01);
        // The second end's y, 1.5, within 0.01.
        assertEquals(1.5, wall.getArray("points").getMap(1).getDouble("y"), 0.01);
    }

    /** While the cleaning order is edited (state 6), the rooms tapped get their order, which JS reads back. */
    @Test
    public void roomsTappedWhileTheOrderIsEditedGetTheirCleaningOrder() throws Exception {
        TRCTLaserView view = openLaserMap();
        String mapId = view.getMapId();
        // Room names Kitchen for room 1 and Hall for room 2, along with the room colours.
        giveRooms(view, "{\"1\":{\"name\":\"Kitchen\"},\"2\":{\"name\":\"Hall\"}}");
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        List<Object> got = new ArrayList<>();
        // State 6 with editing on; got[0] receives the state.
        typeMap.setMapStateAndEdit(mapId, 6, true, args -> got.add(args[0]));
        // Touches are dispatched to the map's scale layout, the view the tap gestures are sent to
        // here.
        View scale = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_map_scale_layout);
        // the hall (green, top right), then the kitchen (red, top left)
        for (int x : new int[]{150, 50}) {
            // Each tap is a down then an up 50 ms later at the same point, y 50 in the top row.
            long now = android.os.SystemClock.uptimeMillis();
            // Down at x 150 hits the hall's top-right cell, then at x 50 the kitchen's top-left
            // cell.
            scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
            scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 50, 0));
            // Advancing the looper clock one second lets the pending single-tap confirmation run
            // before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        typeMap.getMapPointsInfo(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // got[0] is the state, so the order map is got[1].
        ReadableMap order = (ReadableMap) got.get(1);
        assertEquals(6, order.getInt("type"));
        Map<String, Integer> orders = new HashMap<>();
        for (int i = 0; i < order.getArray("data").size(); i++) {
            // Orders keyed by each entry's "pixel" string, the room id.
            orders.put(order.getArray("data").getMap(i).getString("pixel"), order.getArray("data").getMap(i).getInt("order"));
        }
        // The hall, tapped first, gets order 1 and the kitchen order 2.
        assertEquals(Map.of("2", 1, "1", 2), orders);
    }

    /** In split mode (state 5) a tapped room gets the split handles; a handle dragged draws the line JS reads back. */
    @Test
    public void aRoomIsSplitAlongTheLineItsHandleIsDraggedTo() throws Exception {
        TRCTLaserView view = openLaserMap();
        String mapId = view.getMapId();
        giveRooms(view, null);
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        List<Object> got = new ArrayList<>();
        // Split state 5 with editing on; got[0] receives the state.
        typeMap.setMapStateAndEdit(mapId, 5, true, args -> got.add(args[0]));
        // Split type 1; its success callback adds the 1 it reports as got[1].
        typeMap.setMapSplitTypeWithMapId(mapId, 1, args -> got.add(args[0]), args -> got.add("failed"));
        // The scale layout receives every touch in this test.
        View scale = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_map_scale_layout);
        long now = android.os.SystemClock.uptimeMillis();
        // the kitchen (red, top left): its handles stand at its left and right edge, half way down
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A tap in the kitchen's cell, pixels 0 to 100, picks that room for splitting.
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        // One second of looper time confirms the single tap, so the handles are placed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the right handle dragged down to the room's bottom right corner
        now = android.os.SystemClock.uptimeMillis();
        // Down on the right handle at (100, 50), the kitchen's right edge half way down.
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Two moves carry the handle down the right edge to (100, 100).
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 100, 75, 0));
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        // Released at (100, 100), the room's bottom-right corner.
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 150, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        // Lets the drag's posted work finish before the split line is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The split line read back becomes got[2].
        typeMap.getMapSplitPointWithMapId(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // got[0] is the state 5 and got[1] the split type 1.
        assertEquals(List.of(5, 1), got.subList(0, 2));
        ReadableMap split = (ReadableMap) got.get(2);
        // The split belongs to room 1, the kitchen.
        assertEquals("1", split.getString("pixel"));
        // Point 1 of the line is the dragged end.
        ReadableMap end = split.getArray("points").getMap(1);
        // Pixel (100, 100) at 100 px a map unit is (1.0, 1.0), within 0.05.
        assertEquals(1.0, end.getDouble("x"), 0.05);
        assertEquals(1.0, end.getDouble("y"), 0.05);
    }

    /** In spot-clean mode a tap on the laser map places the spot, which JS reads back in map coordinates. */
    @Test
    public void aTapOnTheLaserMapInSpotCleanModePlacesTheSpot() throws Exception {
        TRCTLaserView view = openLaserMap();
        ((TRCTLaserMap) views.get("TYRCTLaserMap")).setAppointIcon(view, "");
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        String mapId = view.getMapId();
        List<Object> got = new ArrayList<>();
        // Spot-clean state 1 with editing on; got[0] receives the state.
        typeMap.setMapStateAndEdit(mapId, 1, true, args -> got.add(args[0]));
        View scale = view.findViewById(com.calverex.smart.rnplugin.trctlasermap.R.id.panel_laser_map_scale_layout);
        long now = android.os.SystemClock.uptimeMillis();
        // A tap at (150, 50), which at 100 px a map unit is (1.5, 0.5).
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 150, 50, 0));
        scale.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 150, 50, 0));
        // a single tap is confirmed once no second tap follows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The spot read back becomes got[1].
        typeMap.getMapPointsInfo(mapId, args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        ReadableMap spot = (ReadableMap) got.get(1);
        // The type matches the spot-clean state the map was put in.
        assertEquals(1, spot.getInt("type"));
        // For a spot, "points" is a single map, not an array.
        ReadableMap point = spot.getArray("data").getMap(0).getMap("points");
        // Within 0.1 of the tapped position in map coordinates.
        assertEquals(1.5, point.getDouble("x"), 0.1);
        assertEquals(0.5, point.getDouble("y"), 0.1);
    }

    /** An empty screen that laser maps are put on. */
    private FrameLayout mapScreen() {
        // A resumed activity whose content is an empty frame, so maps added to it are attached at
        // once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        return screen;
    }

    /** A laser map put on the screen; a map's id is the time it is made in ms, so it waits for an id of its own. */
    private TRCTLaserView laserMapOn(ViewGroup screen, int tag) throws InterruptedException {
        // A 2 ms sleep keeps this map's creation time, and so its id, apart from the map made just
        // before.
        Thread.sleep(2);
        TRCTLaserView view = ((TRCTLaserMap) views.get("TYRCTLaserMap")).createView(tag, themed(), null, null, null);
        // Adding to the attached screen attaches the view, at 200 x 200.
        screen.addView(view, new FrameLayout.LayoutParams(200, 200));
        return view;
    }

    /** What the map state calls now through its listener list of that name. */
    private static List<Object> mapStateListeners(String name) throws Exception {
        // The private field of the given name on the map-state class; a wrong name throws
        // NoSuchFieldException.
        Field field = SweeperMapStateManager.class.getDeclaredField(name);
        field.setAccessible(true);
        // A copy of the list at this moment, so later attaching or removing views does not change
        // the snapshot; the field must hold a List or the cast fails.
        return new ArrayList<>((List<?>) field.get(SweeperMapStateManager.getInstance()));
    }

    /** A laser map closed while another stays open is no longer called by the map state, and is again once it is back on screen. */
    @Test
    public void aLaserMapClosedWhileAnotherStaysOpenIsLetGoByTheMapState() throws Exception {
        FrameLayout screen = mapScreen();
        // The map that stays open keeps the map state in use.
        laserMapOn(screen, 11);
        TRCTLaserView closed = laserMapOn(screen, 12);
        // Removing the second map detaches it while the first stays attached.
        screen.removeView(closed);
        List<Object> afterClose = mapStateListeners("sweeperStateListener");
        // Adding it back attaches it again.
        screen.addView(closed);
        List<Object> afterReopen = mapStateListeners("sweeperStateListener");
        // Detaching the rest at the end leaves no map of this test attached.
        screen.removeAllViews();
        // After closing, the map state must not list the closed map.
        assertFalse(afterClose.contains(closed));
        // After reopening, it must list the map again.
        assertTrue(afterReopen.contains(closed));
    }

    /** The polygon zone layers of a laser map closed while another stays open are no longer called by the map state. */
    @Test
    public void thePolygonZoneLayersOfAClosedLaserMapAreLetGoByTheMapState() throws Exception {
        FrameLayout screen = mapScreen();
        // The map that stays open.
        laserMapOn(screen, 13);
        TRCTLaserView closed = laserMapOn(screen, 14);
        // Detaching the second map while the first stays on screen.
        screen.removeView(closed);
        List<Object> called = mapStateListeners("sweeperStateListener");
        // Both listener lists are gathered into one snapshot to check the map's polygon layers
        // against.
        called.addAll(mapStateListeners("sweeperPolygonStateListeners"));
        screen.removeAllViews();
        // Neither the sweep-region polygon layout nor the forbidden polygon layout of the closed
        // map may still be called.
        assertFalse(called.contains(closed.getSweepPolygonRegionLayout()));
        assertFalse(called.contains(closed.getPolygonForbiddenLayout()));
    }

    /** The room labels of a laser map closed while another stays open are no longer called by the map state. */
    @Test
    public void theRoomLabelsOfAClosedLaserMapAreLetGoByTheMapState() throws Exception {
        FrameLayout screen = mapScreen();
        laserMapOn(screen, 15);
        // The second map, which is then closed.
        TRCTLaserView closed = laserMapOn(screen, 16);
        screen.removeView(closed);
        List<Object> called = mapStateListeners("sweeperStateListener");
        screen.removeAllViews();
        // The closed map's room-property view must not be listed.
        assertFalse(called.contains(closed.getRoomPropertyView()));
    }

    /** Nothing of a laser map closed while another stays open, neither its layers nor the zones and wall on it, is still called by the map state. */
    @Test
    public void nothingOfAClosedLaserMapWithZonesAndAWallIsStillCalledByTheMapState() throws Exception {
        FrameLayout screen = mapScreen();
        // The map that stays open.
        laserMapOn(screen, 17);
        // Keeps the next map's id, its creation time in ms, apart from this one's.
        Thread.sleep(2);
        // openLaserMap puts its map as content of a new activity, holding the 2 x 2 map.
        TRCTLaserView closed = openLaserMap();
        TRCTTypeMapManager typeMap = (TRCTTypeMapManager) modules.get("TYRCTTypeMapManager");
        // The square from (0.5, 0.5) to (1.5, 1.5) that both zones share.
        String square = "[{\"x\":0.5,\"y\":0.5},{\"x\":1.5,\"y\":0.5},{\"x\":1.5,\"y\":1.5},{\"x\":0.5,\"y\":1.5}]";
        List<Object> got = new ArrayList<>();
        // A wall of type 4, a zone of type 2 and a zone of type 3 with areaType 1, added without
        // first setting an edit state.
        for (String area : new String[]{"{\"id\":\"wall1\",\"type\":4,\"points\":[{\"x\":0.5,\"y\":0.5},{\"x\":1.5,\"y\":1.5}]}",
                "{\"id\":\"zone1\",\"type\":2,\"points\":" + square + "}",
                "{\"id\":\"zone2\",\"type\":3,\"areaType\":1,\"points\":" + square + "}"}) {
            // Each add reports "added" or "refused" into got.
            typeMap.addArea(closed.getMapId(), area, args -> got.add("added"), args -> got.add("refused"));
        }
        // Lets the posted adds land before the map is closed.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) closed.getParent()).removeView(closed);
        List<Object> called = mapStateListeners("sweeperStateListener");
        called.addAll(mapStateListeners("sweeperPolygonStateListeners"));
        // Four listener lists are gathered, plus the per-map data below.
        called.addAll(mapStateListeners("iSweeperMapView"));
        called.addAll(mapStateListeners("iSweeperDataObservers"));
        // A map of maps, keyed by map and then by type; every inner value is added to the
        // snapshot.
        Field byMap = SweeperMapStateManager.class.getDeclaredField("iSweeperTypeDataMap");
        byMap.setAccessible(true);
        // The cast is unchecked; a field of another shape fails at runtime.
        for (Map<?, ?> byType : ((Map<?, ? extends Map<?, ?>>) byMap.get(SweeperMapStateManager.getInstance())).values()) {
            called.addAll(byType.values());
        }
        screen.removeAllViews();
        // All three adds must have been accepted, so there were zones and a wall to leave behind.
        assertEquals(List.of("added", "added", "added"), got);
        // Each listener and every view above it in the tree is compared with the closed map, so
        // the map itself and any view inside it both fail; listeners that are not views are not
        // checked.
        for (Object listener : called) {
            for (Object view = listener; view instanceof View; view = ((View) view).getParent()) {
                // The failure message names the listener still held.
                assertTrue(listener.toString(), view != closed);
            }
        }
    }

    /** A vision map on screen, 200 x 200, whose robot has seen two cells: red at (0, 0), blue at (1, 1). */
    private TRCTVisionView openVisionMap() throws InterruptedException {
        // The vision map, made with tag 9 and put on screen at 200 x 200.
        TRCTVisionMap manager = (TRCTVisionMap) views.get("TYRCTVisionMap");
        TRCTVisionView view = manager.createView(9, themed(), null, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        // Lays the view out before any data arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Two seen cells, (0, 0) red and (1, 1) blue, for a 2 x 2 map.
        manager.setGlobalData(view, JavaOnlyArray.of(JavaOnlyMap.of("x", 0, "y", 0, "color", "#ff0000"),
                JavaOnlyMap.of("x", 1, "y", 1, "color", "#0000ff")));
        // Waits up to about 5 s for the map to come up ready.
        waitFor(view::isInitMap);
        return view;
    }

    @Test
    public void visionManagerAddsASweepRegionToTheMainMapAndReadsItsCorners() throws Exception {
        TRCTVisionView view = openVisionMap();
        ((TRCTVisionMap) views.get("TYRCTVisionMap")).setSweepRegionColor(view, "");
        // The vision module is not given a view; its calls act on the vision map on screen.
        TRCTVisionManager manager = (TRCTVisionManager) modules.get("TYRCTVisionManager");
        List<Object> got = new ArrayList<>();
        // State 2; got[0] receives it.
        manager.setVisionMapState(2, args -> got.add(args[0]));
        // Adds a rectangle of type 2, the sweep region, to the map.
        manager.addVisionMapRectWithType(2);
        // Lets the posted add land before the corners are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The points read back become got[1].
        manager.getVisionMapPoints(args -> got.add(args[0]));
        ((ViewGroup) view.getParent()).removeView(view);
        // The state call reports 2 back.
        assertEquals(2, got.get(0));
        ReadableMap points = (ReadableMap) got.get(1);
        assertEquals(2, points.getInt("type"));
        // Exactly one region, made of four corners.
        assertEquals(1, points.getArray("data").size());
        assertEquals(4, points.getArray("data").getArray(0).size());
    }

    @Test
    public void visionMapDrawsTheCellsTheRobotHasSeenAsItsMap() throws Exception {
        TRCTVisionView view = openVisionMap();
        // The map layer, drawn on its own into an off-screen bitmap.
        View mapLayer = view.findViewById(com.calverex.smart.rnplugin.trctvisionmap.R.id.panel_laser_virtual_map_layer);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        mapLayer.draw(new Canvas(shot));
        ((ViewGroup) view.getParent()).removeView(view);
        // Pixel (50, 50) is cell (0, 0), red; (150, 150) is cell (1, 1), blue.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.BLUE, shot.getPixel(150, 150));
        // Pixel (150, 50) is cell (1, 0), which the robot has not seen, so it stays transparent.
        assertEquals(Color.TRANSPARENT, shot.getPixel(150, 50));
    }

    @Test
    public void laserManagerUnpacksAnLz4MapBlock() {
        // The module is looked up by its registered name.
        TRCTLaserManager manager = (TRCTLaserManager) modules.get("TYRCTLaserManager");
        // literals "abc", then a match 3 back of 6 bytes
        byte[] block = {0x32, 'a', 'b', 'c', 0x03, 0x00};
        List<Object> got = new ArrayList<>();
        // In the standard LZ4 block layout, token 0x32 gives 3 literals and a match of 2 + 4 = 6
        // bytes from offset 3, so the output is "abcabcabc", nine bytes, matching the 9 passed;
        // the success callback gets it as lowercase hex.
        manager.laserDecompressLZ4(Base64.encodeToString(block, Base64.NO_WRAP), 9, args -> got.add(args[0]), args -> got.add("failed"));
        // a block that points back before its start is refused
        manager.laserDecompressLZ4(Base64.encodeToString(new byte[]{0x10, 'a', 0x05, 0x00}, Base64.NO_WRAP), 9,
                args -> got.add(args[0]), args -> got.add("failed"));
        // The first block comes back as the hex of "abcabcabc"; the second, with one literal and a
        // match from offset 5, reaches before its start and lands in the failure callback.
        assertEquals(List.of("616263616263616263", "failed"), got);
    }

    /** The LED matrix view (TYRCTDigitalFunBitmapView) draws each cell of the grid JS hands it in its colour, the gaps shared out over the view's width. */
    @Test
    public void ledMatrixDrawsEachCellInItsColour() {
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView manager =
                (com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView) views.get("TYRCTDigitalFunBitmapView");
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.ThingLedView view =
                manager.createView(9, themed(), null, null, null);
        // Dividing by density makes 10 px cells the sizes the pixel checks below assume.
        float density = app.getResources().getDisplayMetrics().density;
        // Cell width, then height, set before the grid is given.
        manager.setElementWidth(view, 10 / density);
        manager.setElementHeight(view, 10 / density);
        // the native bridge hands nested arrays out as lists
        manager.setBitmapColorDataMap(view, JavaOnlyArray.from(java.util.Arrays.asList(new java.util.ArrayList<>(java.util.Arrays.asList("#FF0000", "#00FF00")),
                new java.util.ArrayList<>(java.util.Arrays.asList("#0000FF", "#FFFFFF")))));
        // Measured and laid out exactly at 100 x 40 by hand; the view is never attached.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        Bitmap shot = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // Drawing the whole view captures every cell.
        view.draw(new Canvas(shot));
        // The first cell spans pixels 0 to 10, red.
        assertEquals(0xFF0000, shot.getPixel(5, 5) & 0xFFFFFF);
        // the second column ends at the right edge, the second row at the bottom
        assertEquals(0x00FF00, shot.getPixel(95, 5) & 0xFFFFFF);
        // The second row ends at the bottom, so pixel (5, 35) lies in the blue cell.
        assertEquals(0x0000FF, shot.getPixel(5, 35) & 0xFFFFFF);
        // Pixel (50, 20) falls in the gaps between columns and rows, transparent.
        assertEquals(Color.TRANSPARENT, shot.getPixel(50, 20));
    }

    /** A one-column grid of the LED matrix view draws every row, the last one at the bottom. */
    @Test
    public void ledMatrixOfOneColumnDrawsEveryRow() {
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView manager =
                (com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView) views.get("TYRCTDigitalFunBitmapView");
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.ThingLedView view =
                manager.createView(10, themed(), null, null, null);
        float density = app.getResources().getDisplayMetrics().density;
        manager.setElementWidth(view, 10 / density);
        manager.setElementHeight(view, 10 / density);
        // Two rows of one cell each: red, then blue.
        manager.setBitmapColorDataMap(view, JavaOnlyArray.from(java.util.Arrays.asList(new java.util.ArrayList<>(java.util.Arrays.asList("#FF0000")),
                new java.util.ArrayList<>(java.util.Arrays.asList("#0000FF")))));
        // Same 100 x 40 size as the 2 x 2 grid.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        Bitmap shot = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The first row at the top is red.
        assertEquals(0xFF0000, shot.getPixel(5, 5) & 0xFFFFFF);
        // The last row ends at the bottom, so pixel (5, 35) is blue.
        assertEquals(0x0000FF, shot.getPixel(5, 35) & 0xFFFFFF);
    }

    /** A grid JS hands the LED matrix view once it is on screen at its size spreads its cells over the view. */
    @Test
    public void ledMatrixShownBeforeItsGridSpreadsTheGridOverItsSize() {
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView manager =
                (com.calverex.smart.rnplugin.trctdigitalfunbitmapview.TRCTDigitalFunBitmapView) views.get("TYRCTDigitalFunBitmapView");
        com.calverex.smart.rnplugin.trctdigitalfunbitmapview.ThingLedView view =
                manager.createView(11, themed(), null, null, null);
        float density = app.getResources().getDisplayMetrics().density;
        manager.setElementWidth(view, 10 / density);
        manager.setElementHeight(view, 10 / density);
        // Here the view is attached and laid out at 100 x 40 before it has a grid.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        root.addView(view, new FrameLayout.LayoutParams(100, 40));
        page.setContentView(root);
        // Idling runs the layout pass, so the view has its size before the data.
        shadowOf(Looper.getMainLooper()).idle();
        // The same 2 x 2 grid as in the unattached test.
        manager.setBitmapColorDataMap(view, JavaOnlyArray.from(java.util.Arrays.asList(new java.util.ArrayList<>(java.util.Arrays.asList("#FF0000", "#00FF00")),
                new java.util.ArrayList<>(java.util.Arrays.asList("#0000FF", "#FFFFFF")))));
        // Lets the relayout or redraw the grid posts run before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The first cell in the top-left is red.
        assertEquals(0xFF0000, shot.getPixel(5, 5) & 0xFFFFFF);
        // The second column ends at the right edge, so pixel (95, 5) is green.
        assertEquals(0x00FF00, shot.getPixel(95, 5) & 0xFFFFFF);
        // The second row ends at the bottom, so pixel (5, 35) is blue.
        assertEquals(0x0000FF, shot.getPixel(5, 35) & 0xFFFFFF);
    }
}
