/*
 * Compresses a video by running an FFmpeg binary. loadFFMpegBinary stores the application context,
 * creates or reuses the shared FFmpeg instance and loads the binary; only in the load-success
 * callback does it build the argument array and pass it to execFFmpegBinary. The output goes into
 * the app directory under a name built by VideoUtil.getFileMD5 from the input file plus ".mp4",
 * and "-y" overwrites any file already there. Encoder options depend on the API level: 21 and
 * above uses libx264 with AAC audio, and older devices use mpeg4 at 150k. All state is static and
 * shared, so each call rebuilds the command strings and output path; results are only logged, with
 * a toast on success.
 */
package web.khetivadi.app.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import web.khetivadi.app.util.Common;

public class LoadFFmpeg {

    private static final String TAG = "LoadFFmpegClass";
    /**
     * Created on the first load and reused after that; both loadBinary and execute run on this one
     * instance.
     */
    static FFmpeg ffmpeg;
    /**
     * Holds the application context set by loadFFMpegBinary, which the success toast in
     * execFFmpegBinary reads.
     */
    static Context context;

    /**
     * Default output path, replaced on each successful load by the app directory plus the
     * input-derived name.
     */
    private static String mOutputFile=  Common.getAppDir()+"/video_compress.mp4";
    private static String mStrCmdPre= "-y -i ";
    /**
     * Rebuilt on each load and used below API 21, e.g. " -strict experimental -s 480x480 -r 25
     * -vcodec mpeg4 ...".
     */
    private static String mStrCmd="";
    private static String mStrCmd1 =" -strict experimental -s ";
    private static String mStrCmd2 =" -r 25 -vcodec mpeg4 -b 150k -ab 48000 -ac 2 -ar 22050 ";
    
    /**
     * Used on API 21 and above; "-y", as in mStrCmdPre, overwrites an existing output file without
     * prompting.
     */
    private static String mStrCmdPreV5Up= "-y -i ";
    /**
     * The frame size is appended straight after this, so the string must end with the "-s" flag.
     */
    private static String mStrCmdV5Up1 =" -strict -2 -vcodec libx264 -preset ultrafast -acodec aac -ar 44100 -ac 1 -b:a 72k -s ";
    private static String mStrCmdV5Up2 =" -aspect 1:1 -r 24 ";
    /**
     * Rebuilt on each run, e.g. " -strict -2 ... -b:a 72k -s 480x480 -aspect 1:1 -r 24 ".
     */
    private static String mStrCmdV5Up="";

    private LoadFFmpeg(Context contextVal) {
        context = contextVal;
    }

    /**
     * Returns at once; the compression runs later in callbacks. inputFile must be a local path
     * that both File and MediaMetadataRetriever can open.
     */
    public static void loadFFMpegBinary(Context context, String inputFile) {
        // the success callback shows a toast with the stored context, the application's, which
        // outlives the calling screen
        LoadFFmpeg.context = context.getApplicationContext();
        try{
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg:null");
                ffmpeg = FFmpeg.getInstance(LoadFFmpeg.context);
            }
            // The command is built only inside onSuccess, so nothing runs until the binary has
            // loaded.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg:correct Loaded");
                    try {
                        // An exception from getFileMD5 skips the whole run and is logged by the
                        // outer catches.
                        String newFilename= VideoUtil.getFileMD5(new File(inputFile)) + ".mp4";
                        
                        mOutputFile= Common.getAppDir()+"/"+newFilename;
                        File inputFIleTemp=new File(inputFile);
                        File outfileTmp=new File(mOutputFile);
                        File newFileTmp=new File(newFilename);
                        // These existence checks only log and never change the flow.
                        if(outfileTmp.exists()){
                            Log.i(TAG, "output" );
                        }
                        if(newFileTmp.exists())  {
                            Log.i(TAG, "inputFile" );
                        }
                        if(inputFIleTemp.exists())  {
                            Log.i(TAG, "inputFile" );
                        }
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // If the input cannot be read, this throws, control goes to the catch
                            // below, and no command runs.
                            retriever.setDataSource(inputFile);
                            retriever.getFrameAtTime();
                            // output is always scaled to a fixed 480x480 frame
                            int videoHeight=480;
                            int videoWidth=480;
                            
                            // For example, mStrCmdV5Up1 + "480x480" + mStrCmdV5Up2.
                            mStrCmdV5Up= mStrCmdV5Up1 + videoWidth+ "x" + videoHeight + mStrCmdV5Up2 ;
                            
                            mStrCmd=mStrCmd1
                                    +videoWidth
                                    + "x"
                                    +videoHeight
                                    +mStrCmd2;
                            // Only the fixed options are split on spaces; each path is one
                            // argument of its own, spaces and all.
                            ArrayList<String> args=new ArrayList<>();
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                // Trimming before the split stops the leading and trailing spaces
                                // from making empty arguments, so "-y -i " becomes ["-y", "-i"].
                                args.addAll(Arrays.asList(mStrCmdPreV5Up.trim().split(" ")));
                                args.add(inputFile);
                                args.addAll(Arrays.asList(mStrCmdV5Up.trim().split(" ")));
                            }else{
                                args.addAll(Arrays.asList(mStrCmdPre.trim().split(" ")));
                                args.add(inputFile);
                                args.addAll(Arrays.asList(mStrCmd.trim().split(" ")));
                            }
                            // The output path is always the final argument, after every option.
                            args.add(mOutputFile);
                            String[] command=args.toArray(new String[0]);

                            // execute returns at once; the result comes back through the handler
                            // in execFFmpegBinary.
                            execFFmpegBinary(command);
                        }
                        catch (Exception e) {
                            Log.e(TAG, "video not compressed, input not readable: " + e);
                        }
                        finally {
                            // Releases the retriever whether the command was started or the input
                            // failed.
                            retriever.release();
                        }

                    } catch (Exception e) {
                        Log.e("", "vk run exeption." + e);
                    } catch (Throwable e) {
                        Log.e("", "vk run exeption." + e);
                    }
                }
            });
        }catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported by this device
            Log.d(TAG, "not supported, video not compressed:"+e);
        } catch(Exception e){
            // Catches any other failure from getInstance or loadBinary; nothing is compressed in
            // that case.
            Log.d(TAG, "EXception not supported:"+e);
        }
    }

    /**
     * Must run only after loadBinary has succeeded, as it does from onSuccess. If a command is
     * still running, the exception is caught and this command is dropped.
     */
    private static  void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    Log.d(TAG, "FAILED with output : "+message);
                }

                @Override
                public void onSuccess(String message) {
                    Log.d(TAG, "SUCCESS with output : "+message);
                    // Shows FFmpeg's output text using the stored application context.
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }

                @Override
                public void onProgress(String message) {
                    Log.d(TAG, "progress : "+message);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg "+command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command:ffmpeg"+command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // FFmpeg is already running
            Log.d(TAG, "already running, video not compressed:"+e);
        }
    }
}
