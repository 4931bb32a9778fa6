/*
 * Parses an HEVC decoder configuration record into the NAL length-field size and one buffer that
 * holds every parameter-set NAL unit, each preceded by NalUnitUtil.NAL_START_CODE. It makes two
 * passes over the NAL arrays: the first sums the size, and the second rewinds and copies into an
 * array of that size. Array overruns are rethrown as a ParserException.
 */
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {
   public final List<byte[]> nalUnits;
   public final int nalUnitLengthSize;

   private HevcConfig(List<byte[]> nalUnits, int nalUnitLengthSize) {
      this.nalUnits = nalUnits;
      this.nalUnitLengthSize = nalUnitLengthSize;
   }

   public static HevcConfig parse(ParsableByteArray data) {
      try {
         // Skips the fixed fields before the length-size byte.
         data.skipBytes(21);
         // The low two bits hold the length-field size minus one.
         int lengthSizeMinusOne = data.readUnsignedByte() & 3;
         int numberOfArrays = data.readUnsignedByte();
         int csdStartPosition = data.getPosition();
         int csdLength = 0;

         // First pass: sum up the sizes of all NAL units, each with a start code.
         for(int i = 0; i < numberOfArrays; ++i) {
            // Skips each array's type byte; units of every type are kept.
            data.skipBytes(1);
            int numberOfNalUnits = data.readUnsignedShort();
            for(int j = 0; j < numberOfNalUnits; ++j) {
               int nalUnitLength = data.readUnsignedShort();
               // Reserves four bytes for each start code; two units of 10 and 20 bytes give a
               // total of 38.
               csdLength += 4 + nalUnitLength;
               data.skipBytes(nalUnitLength);
            }
         }

         // Second pass: copy the NAL units, each prefixed with a start code.
         data.setPosition(csdStartPosition);
         // Sized by the first pass, so the copies fill it exactly.
         byte[] buffer = new byte[csdLength];
         int bufferPosition = 0;
         for(int i = 0; i < numberOfArrays; ++i) {
            data.skipBytes(1);
            int numberOfNalUnits = data.readUnsignedShort();
            for(int j = 0; j < numberOfNalUnits; ++j) {
               int nalUnitLength = data.readUnsignedShort();
               System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, buffer, bufferPosition, NalUnitUtil.NAL_START_CODE.length);
               bufferPosition += NalUnitUtil.NAL_START_CODE.length;
               System.arraycopy(data.data, data.getPosition(), buffer, bufferPosition, nalUnitLength);
               bufferPosition += nalUnitLength;
               data.skipBytes(nalUnitLength);
            }
         }

         // Null when the record holds no NAL units; otherwise a single concatenated buffer rather
         // than one entry per unit.
         List<byte[]> nalUnits = csdLength == 0 ? null : Collections.singletonList(buffer);
         return new HevcConfig(nalUnits, lengthSizeMinusOne + 1);
      } catch (ArrayIndexOutOfBoundsException e) {
         // The cast in rethrow is erased, so the checked exception passes through undeclared.
         throw rethrow(new ParserException("Error parsing HEVC config", e));
      }
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
