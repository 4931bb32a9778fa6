/*
 * Parses an AVC decoder configuration record into the parameter-set NAL units, the NAL
 * length-field size and the picture size and pixel aspect ratio. parse reads the header, then
 * every SPS and PPS through readNalUnit, and takes the dimensions from the first SPS. Array
 * overruns are rethrown as a ParserException.
 */
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {
   public final int height;
   /**
    * SPS units come first, then PPS units, in record order; each is copied through
    * CodecSpecificDataUtil.buildNalUnit.
    */
   public final List<byte[]> nalUnits;
   public final int nalUnitLengthSize;
   public final float pixelWidthHeightRatio;
   public final int width;

   private AvcConfig(List<byte[]> nalUnits, int nalUnitLengthSize, int width, int height, float pixelWidthHeightRatio) {
      this.nalUnits = nalUnits;
      this.nalUnitLengthSize = nalUnitLengthSize;
      this.width = width;
      this.height = height;
      this.pixelWidthHeightRatio = pixelWidthHeightRatio;
   }

   public static AvcConfig parse(ParsableByteArray data) {
      try {
         // Skips the record's version, profile, compatibility and level bytes.
         data.skipBytes(4);
         // The low two bits hold the size minus one, so the possible results are 1, 2, 3 or 4.
         int nalUnitLengthSize = (data.readUnsignedByte() & 3) + 1;
         // A NAL unit length field of three bytes is not supported.
         if(nalUnitLengthSize == 3) {
            throw new IllegalStateException();
         }

         List<byte[]> nalUnits = new ArrayList<>();
         // Only the low five bits count the SPS units; the PPS count below uses the whole byte.
         int spsCount = data.readUnsignedByte() & 31;
         for(int i = 0; i < spsCount; ++i) {
            nalUnits.add(readNalUnit(data));
         }

         int ppsCount = data.readUnsignedByte();
         for(int i = 0; i < ppsCount; ++i) {
            nalUnits.add(readNalUnit(data));
         }

         float pixelWidthHeightRatio;
         int width;
         int height;
         // Dimensions come from the first SPS only; with no SPS the width and height are -1 and
         // the ratio is 1.
         if(spsCount > 0) {
            byte[] sps = nalUnits.get(0);
            NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(nalUnits.get(0), nalUnitLengthSize, sps.length);
            width = spsData.width;
            height = spsData.height;
            pixelWidthHeightRatio = spsData.pixelWidthAspectRatio;
         } else {
            pixelWidthHeightRatio = 1.0F;
            width = -1;
            height = -1;
         }

         return new AvcConfig(nalUnits, nalUnitLengthSize, width, height, pixelWidthHeightRatio);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw rethrow(new ParserException("Error parsing AVC config", e));
      }
   }

   private static byte[] readNalUnit(ParsableByteArray data) {
      // Each unit has a two-byte unsigned length prefix, so a unit can be up to 65,535 bytes long.
      int length = data.readUnsignedShort();
      int offset = data.getPosition();
      // Skipping moves the reader to the next length prefix before the bytes are copied out of the
      // shared backing array.
      data.skipBytes(length);
      return CodecSpecificDataUtil.buildNalUnit(data.data, offset, length);
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the checked exception passes through unchanged; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
