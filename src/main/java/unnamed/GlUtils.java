/*
 * Helpers for an OpenGL ES 2.0 renderer and its resources. They create and configure 2D textures,
 * compile and link a shader program, read a raw resource into a string, and copy an asset to a
 * file once. The texture and shader methods call GLES20 directly, so they must run on a thread
 * with a current EGL context. readRawResource returns text in the form createProgram takes as
 * shader source.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.wp.host.CipherUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GlUtils {

    /**
     * Fills the caller's array in place with new texture names, so its length sets how many are
     * made; an empty array creates nothing.
     */
    public static void setupTextures(int[] texturesToCreate) {
        GLES20.glGenTextures(texturesToCreate.length, texturesToCreate, 0);
        
        for(int i = 0; i < texturesToCreate.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturesToCreate[i]);

            // Nearest filtering with repeat wrapping on both axes. No mipmaps are uploaded, so a
            // mipmap MIN filter here would leave the texture incomplete.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            
            // Unbinds after each texture, so nothing is left bound to GL_TEXTURE_2D when the
            // method returns.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public static int createProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderId, vertexShaderSource);
        GLES20.glCompileShader(vertexShaderId);

        // One-element out-parameter reused for both compile statuses and the link status.
        int[] resultCode = new int[1];
        GLES20.glGetShaderiv(vertexShaderId, GLES20.GL_COMPILE_STATUS, resultCode, 0);
        if (resultCode[0] != GLES20.GL_TRUE) {
            // A compile failure throws at once with the shader info log appended, before the
            // fragment shader or program exists.
            throw new IllegalStateException(CipherUtil.encrypt("") + GLES20.glGetShaderInfoLog(vertexShaderId));
        }

        int fragmentShaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShaderId, fragmentShaderSource);
        GLES20.glCompileShader(fragmentShaderId);
        GLES20.glGetShaderiv(fragmentShaderId, GLES20.GL_COMPILE_STATUS, resultCode, 0);
        if (resultCode[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException(CipherUtil.encrypt("") + GLES20.glGetShaderInfoLog(fragmentShaderId));
        }
 
        // Both shaders are attached before linking, and the link result is checked against GL_TRUE
        // like the compile results.
        int programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, resultCode, 0);
        if (resultCode[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException(CipherUtil.encrypt("") + GLES20.glGetProgramInfoLog(programId));
        }

        // Deleting after a successful link only flags the shaders; GL frees them once they are
        // detached or the program is deleted, so the returned program stays usable.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);

        return programId;
    }

    /**
     * Reads line by line and appends a newline after each, so non-empty text always ends in a
     * newline and CRLF becomes LF. An IOException is printed and the text read so far is returned.
     * The reader is closed in finally.
     */
    public static String readRawResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuffer stringBuilder = new StringBuffer();
        String line = null;
        try {
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Copies only when the output file does not exist yet, so repeat calls do nothing and never
     * overwrite. On IOException the partly written file is deleted, so a later call starts the
     * copy over.
     */
    public static void copyAssetToFile(Context context, String assetName, String outputPath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            File outputFile = new File(outputPath);
            if (!outputFile.exists()) {
                inputStream = context.getAssets().open(assetName);
                fileOutputStream = new FileOutputStream(outputFile);

                // Writing bytesRead bytes copies the last, shorter chunk exactly; for example, a
                // 5000-byte asset goes as 2048, 2048 and 904.
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }

                // Closed here on success and again in finally; closing an already closed stream
                // has no effect.
                inputStream.close();
                fileOutputStream.close();
            }
        }catch(IOException e)
        {
            e.printStackTrace();
            new File(outputPath).delete();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
