package com.calverex.smart.ipc.yuv;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.calverex.smart.ipc.yuv.monitor.test.YUVAdapter;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * The YUV monitor's adapter hands its renderer the top left 320x240 of a frame, or the largest
 * 4:3 area of a smaller frame, cut from each plane.
 */
public class YUVAdapterTest {

    @Test
    public void smallFrameIsCutToItsLargest4By3AreaAtTheTopLeft() {
        int width = 200;
        int height = 100;
        ByteBuffer y = ByteBuffer.allocate(width * height);
        for (int i = 0; i < width * height; i++) {
            y.put(i, (byte) (i % width)); // each Y sample holds its column
        }
        ByteBuffer u = ByteBuffer.allocate(width * height / 4);
        ByteBuffer v = ByteBuffer.allocate(width * height / 4);
        for (int i = 0; i < width * height / 4; i++) {
            u.put(i, (byte) (i / (width / 2))); // each U sample holds its row
            v.put(i, (byte) 7);
        }
        final Object[] frame = new Object[5];
        ThingMonitorRenderer renderer = new ThingMonitorRenderer(() -> { }) {
            @Override
            public void updateFrameYUVData(ByteBuffer cy, ByteBuffer cu, ByteBuffer cv, int w, int h) {
                frame[0] = cy;
                frame[1] = cu;
                frame[2] = cv;
                frame[3] = w;
                frame[4] = h;
            }
        };

        YUVAdapter.INSTANCE.updateFrameYUVData(renderer, y, u, v, width, height);

        // 133.3 x 100, rounded down to even pixels
        assertEquals(132, frame[3]);
        assertEquals(100, frame[4]);
        ByteBuffer cy = (ByteBuffer) frame[0];
        ByteBuffer cu = (ByteBuffer) frame[1];
        assertEquals(132 * 100, cy.remaining());
        assertEquals(131, cy.get(131) & 0xFF);
        assertEquals("the second row starts at column 0 again", 0, cy.get(132));
        assertEquals(66 * 50, cu.remaining());
        assertEquals(49, cu.get(66 * 49));
        assertEquals(7, ((ByteBuffer) frame[2]).get(0));
    }
}
