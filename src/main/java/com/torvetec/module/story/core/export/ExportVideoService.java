/*
 * Background service that renders a template with the user's photos into an H.264 MP4, then
 * appends the template's audio, looped to the video's length. handleStartExport reads the intent,
 * builds the encoder, muxer and audio extractor through initMuxer, and starts ExportController,
 * which draws frames onto the encoder's input Surface. Each rendered frame queues its timestamp
 * and drains the encoder into the muxer. onFinish signals end of stream, drains the rest, writes
 * audio, releases everything and posts a LabelCount with the file path. The static exporting flag
 * ties this together: it refuses a second start, and clearing it stops every drain and audio loop.
 */
package com.torvetec.module.story.core.export;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.empty.EventManager;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils;
import player.media.ExportController;
import player.media.LabelCount;
import player.media.RenderDecoder;
import app.template.xml.MediaDescriptor;
import app.template.xml.TemplateFactory;

import com.cs.bd.commerce.util.io.FileUtil;
import com.torvetec.module.story.core.parser.TemplateInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 导出视频的后台服务：根据模板的资源配置和用户的照片，合成新的视频.mp4
 */
@RequiresApi(api = 21)
public class ExportVideoService extends Service {

  private static final String TAG = "ExportVideoService";
  /**
   * Extra keys shared by startExport and handleStartExport; both sides must use the same strings.
   */
  private static final String EXTRA_INPUT_TEMPLATE_INFO = "template_info";
  private static final String EXTRA_INPUT_SELECTED_PHOTOS = "selected_photos_uri";
  private static final String EXTRA_INPUT_NEED_SHOW_WATERMARK = "need_show_watermark";
  private static final String EXTRA_INPUT_EXTRA = "extra";

  public MediaDescriptor templateSource;//模板的资源配置
  public List<Uri> selectedPhotos;
  public ExportController exporter;
  public boolean needWaterMark;
  public int extraType;

  /**
   * Pipeline state created by initMuxer and initVideoEncoder and torn down in release;
   * videoTrackIndex and muxerStarted are set once the encoder reports its output format.
   */
  public MediaMuxer muxer;
  public String exportFilePath;
  public Surface inputSurface;
  public MediaCodec videoEncoder;
  public MediaCodec.BufferInfo bufferInfo;
  public int videoTrackIndex;
  public boolean muxerStarted;
  public MediaExtractor audioExtractor;
  public int audioTrackIndex;
  /**
   * Timestamp of the last rendered frame in microseconds; writeAudioSamples stops looping audio
   * once it reaches this value.
   */
  public long durationUs;
  /**
   * Makes the first written video sample start at time 0 even if its rendered timestamp is later.
   */
  public boolean firstSampleWritten = false;
  public static boolean exporting;//正在导出

  /**
   * FIFO of rendered frame times; each encoded output sample takes the oldest one, pairing outputs
   * with frames in render order.
   */
  public Queue<Long> pendingTimestamps = new LinkedList<>();

  public static boolean isExporting() {
    return exporting;
  }

  /**
   * 请求取消正在进行的导出任务
   */
  public static void stopExport(Context context) {
    // Sends the cancel intent only while an export runs, so calling this when idle does not start
    // the service.
    if (!exporting) {
      LogUtils.logTrace(TAG, "NO exporting task, no need to cancel.");
      return;
    }
    Intent intent = new Intent(context, ExportVideoService.class);
    intent.setAction("cancel_export");
    context.startService(intent);
  }

  /**
   * 启动导出任务
   */
  public static void startExport(Context context, TemplateInfo info, List<Uri> photos, boolean needWaterMark, int extra) {
    Intent intent = new Intent(context, ExportVideoService.class);
    intent.putExtra(EXTRA_INPUT_TEMPLATE_INFO, info);
    // Copied into an ArrayList because putParcelableArrayListExtra requires one.
    ArrayList<Uri> photoList = new ArrayList<>();
    photoList.addAll(photos);
    intent.putParcelableArrayListExtra(EXTRA_INPUT_SELECTED_PHOTOS, photoList);
    intent.putExtra(EXTRA_INPUT_NEED_SHOW_WATERMARK, needWaterMark);
    intent.putExtra(EXTRA_INPUT_EXTRA, extra);
    intent.setAction("start_export");
    context.startService(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogUtils.logTrace(TAG, "onStartCommand(): flags = " + flags + "; startId = " + startId);
    // A null intent, which the system passes when it restarts a START_STICKY service, maps to the
    // empty action, and that matches neither case.
    String action = intent == null ? "" : intent.getAction();
    switch (action) {
      case "start_export":
        handleStartExport(intent);
        break;
      case "cancel_export":
        cancelExport();
        break;
    }

    return START_STICKY;
  }

  /**
   * 取消导出视频
   */
  public final void cancelExport() {
    // The flag is cleared before teardown so any running drain or audio loop stops at its next
    // check; the partial file is then deleted on a named background task.
    exporting = false;

    releaseExporter();
    release();

    TaskDispatcher.getInstance().executeNamed(() -> FileUtil.delFile(exportFilePath), "story-delete-export-file");
    stopSelf();
    LogUtils.logTrace(TAG, "Cancel export: mExportFilePath = " + exportFilePath);
  }

  /**
   * Loop index of the last inspected extractor track; after a successful initAudioExtractor it
   * points at the selected audio track.
   */
  public int trackIndex = -1;
  /**
   * 开始渲染+编码
   */
  public final void startExporter() {
    exporter = new ExportController(this, inputSurface, new RenderDecoder.Listener() {
      @Override
      public void onFrameRendered(long presentationTimeUs) {
        // Queues the frame time, records it as the running duration, then drains whatever encoded
        // output is ready without signalling end of stream.
        pendingTimestamps.offer(presentationTimeUs);
        durationUs = presentationTimeUs;
        drainEncoder(false);
      }

      @Override
      public void onFinish() {
        // Skips finishing when the encoder is gone or the export was cancelled.
        if (videoEncoder == null || !isExporting()) {
          return;
        }
        // Signals end of stream, then drains until the encoder emits its last buffer.
        videoEncoder.signalEndOfInputStream();
        // Each drainEncoder call returns after a 10 ms wait with no output, so this loop keeps
        // polling until the END_OF_STREAM flag appears or exporting is cleared.
        do {
          drainEncoder(false);
        } while (isExporting() && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
        LogUtils.logTrace(TAG, "Write video data finish.");

        //写音频
        writeAudioSamples();
        LogUtils.logTrace(TAG, "Write audio data finish.");

        // release stops the muxer, which finalizes the MP4, before the LabelCount event announces
        // the path.
        release();
        LogUtils.logTrace(TAG, "Export finish: mExportFilePath = " + exportFilePath);
        EventManager.getInstance().post(new LabelCount(exportFilePath, extraType));
        stopSelf();
      }
    });
    exporter.start(templateSource, selectedPhotos, needWaterMark);
  }


  /**
   * 从编码器提取已编码好的数据，写入封装器
   * @param endOfStream 是否传输完成：true ，则需要 signalEndOfInputStream(); ，false 则不需要
   */
  public final void drainEncoder(boolean endOfStream) {
    // Remembers the last logged output index so the trace is written only when the index changes.
    int inEncodeIndex = Integer.MIN_VALUE;

    if (endOfStream) {
      videoEncoder.signalEndOfInputStream();
    }

    //搬运数据，把编码器输出的数据放到封装器
    while (exporting) {
      //从编码器取得已做好的输出缓冲区
      int outputBufferIndex = videoEncoder.dequeueOutputBuffer(bufferInfo, 10000);
      if (inEncodeIndex != outputBufferIndex) {
        LogUtils.logTrace(TAG, "outputBufferIndex = " + outputBufferIndex);
        inEncodeIndex = outputBufferIndex;
      }

      //处理获取到的已经编码好的编解码器缓冲区
      if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        if (!endOfStream) {
          LogUtils.logTrace(TAG, "no output available yet");
        }
        break;
      } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // The muxer accepts one video format, added and started here with the encoder's real
        // output format; any data sample before this point hits the muxer-not-started check below.
        if (muxerStarted) {
          throw new RuntimeException("format changed twice");
        }
        MediaFormat newFormat = videoEncoder.getOutputFormat();
        // The audio track was already added in initAudioExtractor; MediaMuxer accepts addTrack
        // only before start, so both tracks exist when it starts here.
        videoTrackIndex = muxer.addTrack(newFormat);
        muxer.start();//开启封装器
        muxerStarted = true;
      } else {
        //获得已经编码好的缓冲区 encodedData
        ByteBuffer encodedData = videoEncoder.getOutputBuffer(outputBufferIndex);
        if (encodedData == null) {
          throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
        }
        //配置编码信息
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          // The codec config data was pulled out and fed to the muxer when we got
          // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
          bufferInfo.size = 0;
        }

        if (bufferInfo.size != 0) {
          if (!muxerStarted) {
            throw new RuntimeException("muxer hasn't started");
          }

          //持续向当前封装器，喂已经编码好的数据
          // adjust the ByteBuffer values to match BufferInfo
          encodedData.position(bufferInfo.offset);
          // For offset 0 and size 4096, the muxer sees bytes 0 to 4095 of the output buffer.
          encodedData.limit(bufferInfo.offset + bufferInfo.size);

          // Replaces the encoder's timestamp with the oldest queued render time; frames rendered
          // at 0, 41,666 and 83,333 µs are written with those times, in that order.
          Long ts = pendingTimestamps.poll();
          bufferInfo.presentationTimeUs = ts;
          // The queued time is still consumed for the very first sample, keeping the queue aligned
          // with later outputs.
          if (!firstSampleWritten) {
            bufferInfo.presentationTimeUs = 0;
            firstSampleWritten = true;
          }
          muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
        }
        //释放 ByteBuffer
        videoEncoder.releaseOutputBuffer(outputBufferIndex, false);

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          if (!endOfStream) {
            LogUtils.logTrace(TAG, "reached end of stream unexpectedly");
          }
          break;
        }
      }
      // With endOfStream true only one output is handled per call; onFinish passes false and loops
      // on the END_OF_STREAM flag instead.
      if (endOfStream) {
        break;
      }
    }
  }

  /**
   * 初始化音频提取器，获得音频轨道索引
   */
  public final void initAudioExtractor() throws Exception {
    // The template's own Uri is the audio source; the first track whose MIME starts with audio/ is
    // selected.
    audioExtractor = new MediaExtractor();
    Uri uri = templateSource.getUri();//音频源 url
    audioExtractor.setDataSource(this, uri, null);//将提取器绑定到该 url，由此可以获取音频轨道
    trackIndex = 0;
    for (; trackIndex < audioExtractor.getTrackCount(); trackIndex++) {
      LogUtils.logTrace(TAG, "track" + trackIndex + " = " + audioExtractor.getTrackFormat(trackIndex));
      if (audioExtractor.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
        //查找音频轨道
        audioExtractor.selectTrack(trackIndex); // 选中音频轨道
        break;
      }
    }
    // Any exception from this method, this line included, makes initMuxer set audioTrackIndex to
    // -1, and audio is then skipped.
    audioTrackIndex = muxer.addTrack(audioExtractor.getTrackFormat(trackIndex));
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    return null;
  }

  public final void handleStartExport(Intent intent) {
    //如果在导出中，需要先结束上一次 导出任务，才能开始新的 导出任务
    if (exporting) {
      LogUtils.logTrace(TAG, "Exporting, please call stopExport() first.");
      return;
    }
    // Set before validation so a second start request is refused; the validation failure below
    // clears it again.
    exporting = true;
    //获取编辑好的模板序列 + 必要参数
    templateSource = TemplateFactory.createTemplate(this, intent.getParcelableExtra(EXTRA_INPUT_TEMPLATE_INFO));
    selectedPhotos = intent.getParcelableArrayListExtra(EXTRA_INPUT_SELECTED_PHOTOS);
    // The watermark defaults to true and the extra type to -1 when the caller omits them.
    needWaterMark = intent.getBooleanExtra(EXTRA_INPUT_NEED_SHOW_WATERMARK, true);
    extraType = intent.getIntExtra(EXTRA_INPUT_EXTRA, -1);
    if (templateSource == null || selectedPhotos == null || selectedPhotos.isEmpty()) {
      LogUtils.logTrace(TAG, "Start fail: some input params is NULL.");
      exporting = false;
      return;
    }

    //开启编码器和封装器
    try {
      initMuxer();
      LogUtils.logTrace(TAG, "Start export: mExportFilePath = " + exportFilePath);
      //开启渲染+编码
      startExporter();
    } catch (Throwable e) {
      e.printStackTrace();
      // On any setup failure the file is marked for deletion and the service stops.
      if (!TextUtils.isEmpty(exportFilePath)) {
        new File(exportFilePath).deleteOnExit();
      }
      stopSelf();
    }
  }

  /**
   * The encoder is built first, then the muxer, then the audio extractor, because
   * initAudioExtractor adds its track to the muxer.
   */
  public final void initMuxer() {
    initVideoEncoder();//启动视频编码器

    // 生成导出的 .mp4 文件路径
    exportFilePath = getObbDir() + File.separator + "story" + File.separator + "export" + File.separator + System.currentTimeMillis() + ".mp4";
    if (!new File(exportFilePath).getParentFile().exists()) {
      new File(exportFilePath).getParentFile().mkdirs();
    }
    try {
      //开始初始化【封装器】
      muxer = new MediaMuxer(exportFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    } catch (IOException e) {
      LogUtils.logTrace(TAG, "Init muxer fail: e = " + e);
    }

    // Reset per export so drainEncoder adds the video track and starts the muxer on the first
    // format change.
    videoTrackIndex = -1;
    muxerStarted = false;

    // 初始化音频提取器，获得音频轨道索引
    try {
      initAudioExtractor();
    } catch (Exception e) {
      audioTrackIndex = -1;
      LogUtils.logTrace(TAG, "Init muxer fail: e = " + e);
    }
  }

  /**
   * 初始化视频编码器，并创建输入画面
   */
  public final void initVideoEncoder() {
    // bufferInfo is shared with drainEncoder and with onFinish, which reads its flags after each
    // drain.
    bufferInfo = new MediaCodec.BufferInfo();
    //根据视频模板的宽高配置+初始化视频编码器，带上了码率
    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
            templateSource.getWidth(), templateSource.getHeight());
    format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
    format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel41);
    // COLOR_FormatSurface makes the encoder take frames from the Surface that createInputSurface
    // returns, and that Surface is what ExportController draws into.
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    format.setInteger(MediaFormat.KEY_BIT_RATE, chooseBitrate(templateSource.getWidth(), templateSource.getHeight()));
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, computeIFrameInterval(templateSource.getDuration()));
    try {
      videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
      videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      // createInputSurface must come after configure and before start, as here.
      inputSurface = videoEncoder.createInputSurface();//输入画面
      videoEncoder.start();
    } catch (IOException e) {
      LogUtils.logTrace(TAG, "Init video encoder fail: e = " + e);
    }
  }

  /**
   * 根据所选照片的最大尺寸选择码率
   * @param templateWidth 视频模板的宽
   * @param templateHeight 视频模板的高
   */
  public final int chooseBitrate(int templateWidth, int templateHeight) {
    // Only image bounds are decoded (inJustDecodeBounds), and width and height maxima are tracked
    // separately. For a 720x1280 template, photos under 1440 wide and 2560 high get 8,000,000; one
    // photo reaching either limit gives 20,000,000.
    int maxWidth = 0;
    int maxHeight = 0;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    for(Uri imgUri : selectedPhotos) {
      BitmapFactory.decodeFile(imgUri.getPath(), options);
      maxWidth = Math.max(maxWidth, options.outWidth);
      maxHeight = Math.max(maxHeight, options.outHeight);
    }
    if(maxWidth < templateWidth * 2 && maxHeight < templateHeight * 2) {
      return 8000000;
    } else {
      return 20000000;
    }
  }

  /**
   * Returns min((int)duration / 1000, 1): a duration of 15000 gives 15 and then 1, while 500 gives
   * 0.
   */
  public final int computeIFrameInterval(long duration) {
    int ms = (int)duration / 1000;
    int state = duration < 10000 ? -1 : duration == 10000 ? 0 : 1;
    return Math.min(ms, 1);
  }

  /** 在本地写入音频文件 */
  public final void writeAudioSamples() {

    // Also returns when the export was cancelled during the video drain.
    if(!exporting) {
      return;
    }

    // No audio track was added to the muxer, so there is nothing to write.
    if (audioTrackIndex < 0) {
      return;
    }

    // Starts the muxer here if the video never reported a format change.
    if(!muxerStarted) {
      muxer.start();
      muxerStarted = true;
    }

    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // 500 KiB scratch buffer reused for every audio sample.
    ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
    // Measures the gap between two consecutive samples, moving past a leading sync sample first,
    // and uses it as a fixed step for rewritten timestamps; the extractor is then rewound.
    audioExtractor.readSampleData(inputBuffer, 0);//读取音频帧
    if (audioExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
      audioExtractor.advance();
    }
    audioExtractor.readSampleData(inputBuffer, 0);
    long firstFrame = audioExtractor.getSampleTime();
    audioExtractor.advance();
    audioExtractor.readSampleData(inputBuffer, 0);
    long frameInterval = Math.abs(audioExtractor.getSampleTime() - firstFrame);
    audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);// 回到起点，方便重新循环读取
    long presentationTimeUs = 0;
    // With frameInterval 23,219 µs and durationUs 10,000,000, writing stops after about 430
    // samples, looping the track if it is shorter.
    long duration = durationUs;

    //循环写入音频数据，满足 最大写入量为 目标视频 的时长
    while (exporting) {
      //读取音频数据到 inputBuffer 中
      int sampleSize = audioExtractor.readSampleData(inputBuffer, 0);
      // End of data rewinds to the start and continues, so a short track loops while
      // presentationTimeUs keeps growing.
      if (sampleSize < 0) {
        // 读到末尾则回到起点循环读取
        audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        LogUtils.logTrace(TAG, "presentationTimeMs = " + presentationTimeUs / 1000);
        continue;
      }
      bufferInfo.size = sampleSize;
      bufferInfo.flags = audioExtractor.getSampleFlags();
      bufferInfo.offset = 0;

      // Only a first sample at source time 0 gets timestamp 0; every later one, including after a
      // rewind, advances by frameInterval.
      if (presentationTimeUs == 0 && audioExtractor.getSampleTime() == 0) {
        bufferInfo.presentationTimeUs = 0;
      } else {
        // 每帧往后叠加1个采样时间片（即 每帧时间），达到时间轴移动的目标
        presentationTimeUs += frameInterval;
        bufferInfo.presentationTimeUs = presentationTimeUs;
      }

      // Checked before writing, so no sample at or past the video length is written.
      if (presentationTimeUs >= duration) {
        // 达到视频时长即结束
        break;
      }

      //使用 muxer 写入文件
      muxer.writeSampleData(audioTrackIndex, inputBuffer, bufferInfo);
      audioExtractor.advance();
    }
    //写入完成，释放
    audioExtractor.release();

  }

  @Override
  public void onDestroy() {
    // Stops rendering first, then frees the codec, surface, extractor and muxer.
    releaseExporter();
    release();
    super.onDestroy();
  }

  public final void release() {
    // Clearing the flag first stops any drain or audio loop still checking it.
    exporting = false;
    try {
      if (videoEncoder != null) {
        videoEncoder.stop();
        videoEncoder.release();
        videoEncoder = null;
      }
      if (inputSurface != null) {
        inputSurface.release();
        inputSurface = null;
      }
      if (audioExtractor != null) {
        audioExtractor.release();
      }
      if (muxer != null) {
        // stop() is tried only once the muxer started; a failure there is logged and release()
        // still runs.
        if (muxerStarted) {
          try {
            muxer.stop();
          } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.logTrace(TAG, "release(): e = " + e);
          }
        }
        muxer.release();
        muxer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.logTrace(TAG, "release(): e = " + e);
    }
  }

  public final void releaseExporter() {
    // Returns at once when no exporter exists, so cancel and onDestroy can both call this.
    if (exporter == null) {
      return;
    }
    exporter.stop();
    exporter = null;
  }
}
