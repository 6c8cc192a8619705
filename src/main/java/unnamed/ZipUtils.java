/*
 * Converts strings to and from compressed bytes in two formats: a ZIP archive holding one entry
 * (zipString and unzipToString), and raw or zlib-wrapped deflate data (deflateToBytes and
 * inflateToString). Text is encoded and decoded with the charset named by ENCODING, so both sides
 * of each pair must use the same name. Null input, and for the two compressors empty input too,
 * gives null. Failures are printed and returned as null instead of being thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    //ZIP编码
    public static final String ENCODING = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * 对字符串进行zip压缩
     */
    public static byte[] zipString(String str){
        // TextUtils.isEmpty treats null and the empty string alike, so neither one produces an
        // archive.
        if (TextUtils.isEmpty(str)){
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
            // Exactly one entry is written, and unzipToString reads only the first entry without
            // checking its name.
            zipOutputStream.putNextEntry(new ZipEntry(StringDecoder.decode(new byte[]{}, new byte[]{})));
            zipOutputStream.write(str.getBytes(ENCODING));
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {//关闭压缩流
            try {
                if (zipOutputStream != null){
                    // Closing the ZipOutputStream finishes the archive by writing its central
                    // directory, so toByteArray below must run after this finally block to return
                    // complete bytes.
                    zipOutputStream.close();
                }

            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 对byte[]进行zip解压缩，并输出string
     */
    public static String unzipToString(byte[] bytes){
        // Only null is rejected here; an empty array has no entry, so the read loop ends at once
        // and an empty string is returned.
        if (bytes == null){
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ZipInputStream zipInputStream = null;
        String unzipstr = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            zipInputStream = new ZipInputStream(byteArrayInputStream);
            //zip实体
            zipInputStream.getNextEntry();
            byte buffer[] = new byte[1024];
            int len;
            while ((len = zipInputStream.read(buffer)) != -1){
                byteArrayOutputStream.write(buffer,0,len);
            }
            unzipstr = byteArrayOutputStream.toString(ENCODING);
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the others;
            // closing the byte-array streams does not touch their data.
            try {
                if (zipInputStream != null){
                    zipInputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            try {
                if (byteArrayInputStream != null){
                    byteArrayInputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            try {
                if (byteArrayOutputStream != null){
                    byteArrayOutputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return unzipstr;
    }

    /**
     * 使用Deflater对字符串进行压缩
     * @param dec 待压缩的字符串
     * @param compressionLevel 压缩算法的等级 0~9
     * @param nowrap true => 不带zlib头的原始deflate数据 false => zlib格式
     * @return byte[]
     */
    public static byte[] deflateToBytes(String dec, int compressionLevel, boolean nowrap){
        if (TextUtils.isEmpty(dec)){
            return null;
        }
        byte output[] = null;
        try {
            int inputSize = dec.getBytes(ENCODING).length;
            // 只压缩一次，输出缓冲区按最大尺寸分配，多余的部分由后面的Arrays.copyOf截掉
            output = new byte[10 + inputSize +  (new Double(Math.ceil(inputSize * 0.25f)).intValue())];
            // compressionLevel follows the Deflater range of 0 to 9, and nowrap must match the
            // flag later given to inflateToString.
            Deflater deflater = new Deflater(compressionLevel, nowrap);
            deflater.setInput(dec.getBytes(ENCODING));
            deflater.finish();
            int compressedDataLength = deflater.deflate(output);
            // end frees the Deflater's native resources once its single deflate call has finished;
            // the returned array is trimmed to compressedDataLength.
            deflater.end();
            return Arrays.copyOf(output, compressedDataLength);
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对一个byte[]进行解压缩，匹配上面那方法
     * @param zip byte[]
     * @param compressionLevel 未使用
     * @param nowrap true => 不带zlib头的原始deflate数据 false => zlib格式
     * @return  string
     */
    public static String inflateToString(byte[] zip, int compressionLevel, boolean nowrap){
        if (zip == null){
            return null;
        }
        try {
            // nowrap must match the flag used in deflateToBytes, because raw and zlib-wrapped
            // streams differ in their header and trailer; compressionLevel plays no part in
            // decoding.
            Inflater inflater = new Inflater(nowrap);
            inflater.setInput(zip);
            // Output is read in chunks of 3 × 985 = 2955 bytes and gathered in inflated, so
            // decompressed text of any length is supported.
            byte output[] = new byte[3 * 985];
            ByteArrayOutputStream inflated = new ByteArrayOutputStream();
            int startLength;
            // The loop stops when inflate returns 0, which happens when the stream has finished or
            // more input or a dictionary is needed, so truncated input returns only the text
            // decoded so far.
            while ((startLength = inflater.inflate(output)) > 0) {
                inflated.write(output, 0, startLength);
            }
            inflater.end();
            return new String(inflated.toByteArray(), ENCODING);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
