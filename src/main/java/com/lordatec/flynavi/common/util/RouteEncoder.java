/*
 * Serialises a RouteSegment into bytes with DataOutputStream, in big-endian order, and appends a
 * one-byte checksum over everything before it.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.GpsPoint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes a collected GPS trace segment for the trace uploader: header (device id, start point,
 * start time, point count), then one record per fix, then a byte-sum checksum.
 */
public class RouteEncoder {

    public static byte[] encode(RouteSegment segment) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF needs a non-null string, so a missing device id is written as an empty one.
        out.writeUTF(segment.deviceId == null ? "" : segment.deviceId);
        out.writeDouble(segment.startLongitude);
        out.writeDouble(segment.startLatitude);
        out.writeLong(segment.startTime);
        // The count tells a reader how many records follow; each record is 8 + 8 + 4 + 4 + 8 = 32
        // bytes.
        out.writeInt(segment.points.size());
        for (GpsPoint p : segment.points) {
            out.writeDouble(p.getLongitude());
            out.writeDouble(p.getLatitude());
            out.writeFloat(p.getSpeed());
            out.writeFloat(p.getHeading());
            out.writeLong(p.getTime());
        }
        // Sum of every byte written so far, wrapping in the signed byte; e.g. bytes 0x7F and 0x02
        // sum to 129, stored as -127.
        byte sum = 0;
        for (byte b : bytes.toByteArray()) {
            sum += b;
        }
        // The checksum byte itself is not part of the sum.
        out.writeByte(sum);
        out.flush();
        return bytes.toByteArray();
    }
}
