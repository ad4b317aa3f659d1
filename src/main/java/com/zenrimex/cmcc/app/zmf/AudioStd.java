/*
 * Runs one microphone capture and one speaker playback at a time through the platform AudioRecord
 * and AudioTrack APIs, each on its own worker thread that moves 10 ms blocks of 16-bit PCM.
 * inputStart builds the recorder and attaches the system AGC and AEC to its session. It then
 * starts a thread that fills blocks, hands them to ZmfAudio.onInput and watches for a wrong
 * capture rate or lasting silence. outputStart builds a track on the stored session id and starts
 * a thread that pulls blocks from ZmfAudio.onOutput and writes them. The stop methods clear the
 * running flag and the shared handle that both loops check, then wait briefly; each thread stops
 * and releases its own recorder or track.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioStd extends Audio {
	private AudioManager _audioMgr;
	/**
	 * Volatile because the capture thread compares its local copy against this field, so setting
	 * it to null or a new recorder ends that loop.
	 */
	private volatile AudioRecord _record;
	private AcousticEchoCanceler _AEC;
	private AutomaticGainControl _AGC;
	/**
	 * Volatile for the same reason as _record: the playback loop exits once this no longer matches
	 * its local track.
	 */
	private volatile AudioTrack _track;
	private Thread _spkThread;
	private String _spkId;
	private volatile boolean _playing;
	private Thread _micThread;
	private String _micId;
	private volatile boolean _recording;
	private int _micChannel;
	private int _micRateHz;
	private ByteBuffer _micBuffer;
	private int _spkChannel;
	private int _spkRateHz;
	private ByteBuffer _spkBuffer;
	private byte[] _spkTmpBuf;
	/**
	 * Session of the current recorder, passed to the AudioTrack on API 16+ so playback shares it;
	 * inputStop resets it to 0.
	 */
	private int _sessionId;

	AudioStd(Context ctx) {
		ZmfAudio.logInfo("Use Java Audio");

		_audioMgr = (AudioManager)ctx
				.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	@SuppressLint("NewApi")
	int inputStart(String id, int sampHz, int channel, int enableEc, int enableAgc) {
		// A negative source means the id is not a known input.
		int source = inputGetAudioSource(id);
		if (source < 0) {
			ZmfAudio.logError("invalid inputId");
			return -1;
		}
		// Only one capture may run; a leftover recorder also blocks a new start.
		if (_recording || (_record != null)) {
			ZmfAudio.logError("audio input already start!");
			return -1;
		}

		// Defaults to 44100 Hz and clamps channels to 1 or 2.
		if(sampHz <= 0) {
			sampHz = 44100;
		}

		if(channel <= 0) {
			channel = 1;
		} else if(channel > 2) {
			channel = 2;
		}

		try {
			int chanCfg = (channel==2) ? AudioFormat.CHANNEL_IN_STEREO
				: AudioFormat.CHANNEL_IN_MONO;
			int minSz =AudioRecord.getMinBufferSize(sampHz, chanCfg,
												AudioFormat.ENCODING_PCM_16BIT);

			// Below API 16 the minimum buffer is doubled.
			if(Build.VERSION.SDK_INT < 16) {
				minSz *= 2;
			}

			// at least 80 ms of buffer on MG101
			int oneBuf = sampHz * 80 * 2 / 1000;
			// oneBuf is 80 ms of 16-bit mono, e.g. 44100 * 80 * 2 / 1000 = 7056 bytes.
			if (Build.MODEL.startsWith("MG101")) {
				minSz = Math.max(minSz, oneBuf);
			}
			ZmfAudio.logInfo(Build.MODEL + " Audio Record Buffer: " + minSz + ", freq: " + sampHz + ", channel:" + channel);
			_record = new AudioRecord(source, sampHz, chanCfg,
					AudioFormat.ENCODING_PCM_16BIT, minSz);
		} catch (IllegalArgumentException ex) {
			ZmfAudio.logError("Failed to create AudioRecord: " + ex.getMessage());
			return -1;
		}
		if (_record == null) {
			ZmfAudio.logError("Failed to create AudioRecord");
			return -1;
		}

		// Set AGC or AEC
		try {
            // Effects are bound to the recorder's session id, read only on API 16+.
            if(Build.VERSION.SDK_INT >= 16) {
                _sessionId = _record.getAudioSessionId();
                // Set AGC
                if (enableAgc >= 0 && AutomaticGainControl.isAvailable()) {
                    _AGC = AutomaticGainControl.create(_sessionId);
                    if (_AGC != null) {
                        ZmfAudio.logInfo("OS AGC default " + _AGC.getEnabled());
                        if (enableAgc != 0) {
                            _AGC.setEnabled(true);
                        } else {
                            _AGC.setEnabled(false);
                        }
                    }
                }

                // Set AEC
                if (enableEc >= 0) {
                    if(AcousticEchoCanceler.isAvailable()) {
                        _AEC = AcousticEchoCanceler.create(_sessionId);
                        if (_AEC != null) {
                            ZmfAudio.logInfo("OS AEC default " + _AEC.getEnabled());
                            if (enableEc == 0) {
                                _AEC.setEnabled(false);
                            } else {
                                _AEC.setEnabled(true);
                                ZmfAudio.logInfo("OS AEC: " + _AEC.getEnabled());
                            }
                        } else {
                            ZmfAudio.logInfo("OS AEC failed to create: " + _sessionId);
                        }
                    } else {
						ZmfAudio.logInfo("OS AEC not available: " + _sessionId);
					}
                }
            }
		} catch (Exception ex) {
			ZmfAudio.logError("Set AGC or AEC failed: " + ex.getMessage());
		}

		// Check init state
		if (_record.getState() != AudioRecord.STATE_INITIALIZED) {
			_record.release();
			_record = null;

			if(_AEC != null) {
				_AEC.release();
				_AEC = null;
			}

			if(_AGC != null) {
				_AGC.release();
				_AGC = null;
			}
			ZmfAudio.logError("AudioRecord state !=  STATE_INITIALIZED");
			return -2;
		}

		// Uses the rate the recorder actually reports rather than the requested one.
		_micRateHz = _record.getSampleRate();
		_micChannel = channel;
		_micId = id;
		_record.startRecording();

		// 10ms data
		_micBuffer = ByteBuffer
				.allocateDirect(_micRateHz / 100 * 2 * _micChannel)
				.order(ByteOrder.nativeOrder());

		_recording = true;
		_micThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int n;
				int pos;
				int index = 0;
				long nowMs;
				long lastMs;
				int invalidMsCnt = 0; // < 0 once the rate check has stopped
				int muteTimeMs = 0; // muted samples so far, < 0 once the mute check has stopped

				// Local copy so this thread stops and releases only the recorder it started with,
				// even if the field changes.
				AudioRecord record = _record;

				// Wait for the recorder to start recording
				try {
                    // Polls up to 10 times at 200 ms, about 2 s, leaving early once recording
                    // starts or stop is requested.
                    for (int i = 0; _recording && (i < 10); i++) {
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            break;
                        }

                        Thread.sleep(200);
                    }

					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				} catch (Exception e) {
					ZmfAudio.logError("Set record thread priority failed: " + e.getMessage());
				}

				lastMs = SystemClock.elapsedRealtime();
				while (_recording && _record == record) {
					pos = 0;
					n = 0;
					// read may return fewer bytes than asked, so it loops until the block is full;
					// zero keeps looping, a negative value ends it.
					while(_recording && _record == record && (pos < _micBuffer.capacity()) && (n >= 0)) {
						n = record.read((ByteBuffer)((Buffer)_micBuffer).position(pos), _micBuffer.capacity() - pos);
						if(n > 0) {
							pos += n;
						}
					}

					// A negative read is an error code; it is reported only if stop was not
					// requested, and the thread then exits.
					if(n < 0) {
						if(_recording) {
							Zmf.audioErrorOccurred("input " + _micId + ":read " + n);
						}
						break;
					}

					// Check the capture rate every 100 frames
					if((invalidMsCnt >= 0) && (++index >= 100)) {
						nowMs = SystemClock.elapsedRealtime();
						long ms = nowMs - lastMs;
						if((ms < 400) || (ms > 1600)) {
							invalidMsCnt ++;
							if(invalidMsCnt >= 10) {
								if(_recording) {
									Zmf.audioErrorOccurred("input " + _micId + ":invalid ms " + ms);
								}
								invalidMsCnt = -2;
							}
						} else {
							invalidMsCnt = 0;
						}

						lastMs = nowMs;
						index = 0;
					}

					if(_recording) {
						ZmfAudio.onInput(_micId,
								_micRateHz, _micChannel, _micBuffer, 0, 0, 0);
					}

					// Scans the block as 4-byte ints from the last one down, e.g. pos 1764 starts
					// at index 1760; any nonzero value sets -1, so silence is only reported if
					// every block since start was all zeros.
					if((muteTimeMs >= 0) && (pos >= 4)) {
						boolean mute = true;
						int per = (pos/4 - 1) * 4;

						for(int i=per; i>=0; i-=4) {
							if(!_recording) {
								break;
							}

							if(_micBuffer.getInt(i) != 0) {
								mute = false;
								break;
							}
						}

						if(mute && _recording) {
							// Adds samples per block, so the threshold of rate * 15 is reached
							// after 1500 blocks, i.e. 15 s of silence.
							muteTimeMs += _micRateHz / 100;
							if(muteTimeMs >= _micRateHz *15) {
								if(_recording) {
									Zmf.audioErrorOccurred("input " + _micId + ":mute audio ");
								}
								muteTimeMs = -2;
							}
						} else {
							muteTimeMs = -1;
						}
					}
				}

				// stop is skipped when the recorder is uninitialized or already stopped, but
				// release always runs.
				if((record.getState() != AudioRecord.STATE_UNINITIALIZED)
						&&(record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)) {
					try {
						record.stop();
					} catch (IllegalStateException ex) {
						ZmfAudio.logError("AudioRecord stop failed: " + ex.getMessage());
					}
				}
				record.release();
			}
		});

		_micThread.start();
		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	int inputStop(String id) {
		// Only the id that started capture can stop it.
		if (!_recording || (_micId == null) || !_micId.equals(id)) {
			return -1;
		}

		_recording = false;
		// Cleared so a later track is not bound to this dead session.
		_sessionId = 0;
		try {
			// Waits at most 100 ms; the thread may still be running, but it holds its own
			// reference and releases it itself.
			_micThread.join(100);
		} catch (InterruptedException e) {
			ZmfAudio.logError("AudioRecord Thread join failed: " + e.getMessage());
		}

		_micThread = null;
		// Nulling the field also breaks the capture loop's identity check.
		_record = null;

		// The effects are released here, not by the capture thread.
		if(_AEC != null) {
			_AEC.release();
			_AEC = null;
		}

		if(_AGC != null) {
			_AGC.release();
			_AGC = null;
		}

		ZmfAudio.onInputDidStop(id);
		return 0;
	}

	@Override
	int inputStopAll() {
		// Returns 0 when nothing is capturing.
		if (!_recording || (_micId == null)) {
			return 0;
		}

		return inputStop(_micId);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	int outputStart(String id, int sampHz, int channel) {
		int streamType;
		streamType = outputGetStreamType(id);
		if (streamType < 0) {
			ZmfAudio.logError("invalid outputId");
			return -1;
		}
		if (_playing || (_track != null)) {
			ZmfAudio.logError("audio output already start!");
			return -1;
		}

		// Defaults to 16000 Hz and clamps channels as for input.
		if(sampHz <= 0) {
			sampHz = 16000;
		}

		if(channel <= 0) {
			channel = 1;
		} else if(channel > 2) {
			channel = 2;
		}
		try {
			int chanCfg = (channel==2) ? AudioFormat.CHANNEL_OUT_STEREO
					: AudioFormat.CHANNEL_OUT_MONO;
			int minSz = AudioTrack.getMinBufferSize(sampHz,
				chanCfg, AudioFormat.ENCODING_PCM_16BIT);
			if (Build.VERSION.SDK_INT < 16) {
				minSz *= 2;
			}
			ZmfAudio.logInfo(Build.MODEL + " AudioTrack Buffer: " + minSz + ", freq: " + sampHz + ", channel:" + channel);
			// On API 16+ the track joins _sessionId, which is the capture session or 0.
			if (Build.VERSION.SDK_INT >= 16) {
				_track = new AudioTrack(streamType, sampHz, chanCfg,
						AudioFormat.ENCODING_PCM_16BIT, minSz,
						AudioTrack.MODE_STREAM, _sessionId);
				ZmfAudio.logInfo("create audio track " + _sessionId);
			} else {
				_track = new AudioTrack(streamType, sampHz, chanCfg,
						AudioFormat.ENCODING_PCM_16BIT, minSz,
						AudioTrack.MODE_STREAM);
			}
		} catch (IllegalArgumentException ex) {
			ZmfAudio.logError("Failed to create AudioTrack: " + ex.getMessage());
			return -1;
		}
		if (_track == null) {
			ZmfAudio.logError("Failed to create AudioTrack");
			return -1;
		}

        // The track is released on failure and -2 returned, mirroring input.
        if(_track.getState() != AudioTrack.STATE_INITIALIZED) {
            _track.release();
            _track = null;
            ZmfAudio.logError("AudioTrack state !=  STATE_INITIALIZED");
            return -2;
        }

		// 10ms data
		_spkRateHz = _track.getSampleRate();
		_spkChannel = channel;
		_spkId = id;
		_track.play();
		// E.g. 16000 Hz mono gives 160 * 2 * 1 = 320 bytes per block.
		_spkBuffer = ByteBuffer.allocateDirect(_spkRateHz / 100 * 2 * _spkChannel)
				.order(ByteOrder.nativeOrder());

		// A direct buffer may lack a backing array, so a heap copy is kept and reused across
		// starts while large enough.
		if (!_spkBuffer.hasArray()) {
			if ((_spkTmpBuf == null) || (_spkTmpBuf.length < _spkBuffer.capacity())) {
				_spkTmpBuf = new byte[_spkBuffer.capacity()];
			}
		}

		_playing = true;
		_spkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int pos;
				int n;
				boolean didErr;

				// Local copy so this thread stops and releases only its own track.
				AudioTrack track = _track;
				try {
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				} catch (Exception e) {
					ZmfAudio.logError("Set play thread priority failed: " + e.getMessage());
				}

				didErr = false;
				while (_playing && _track == track && !didErr) {
					// onOutput fills the block before each write pass.
					ZmfAudio.onOutput(_spkId, _spkRateHz, _spkChannel, _spkBuffer);

					pos = 0;
					try {
						// Writes until the whole block is accepted; in the copy path the full
						// buffer is copied again on each pass and written from pos.
						while((pos < _spkBuffer.capacity()) && !didErr && _playing && _track == track) {
							if (_spkBuffer.hasArray()) {
								n = track.write(_spkBuffer.array(), _spkBuffer.arrayOffset() + pos,
										_spkBuffer.capacity() - pos);
							} else {
								((Buffer)_spkBuffer).rewind();
								_spkBuffer.get(_spkTmpBuf, 0, _spkBuffer.capacity());
								n = track.write(_spkTmpBuf, pos,
										_spkBuffer.capacity() - pos);
							}
							// The two listed error codes set didErr and end playback; any other
							// return value is added to pos.
							switch (n) {
							case AudioTrack.ERROR_INVALID_OPERATION:
								ZmfAudio.logError("Invalid AudioTrack.write()");
								break;
							case AudioTrack.ERROR_BAD_VALUE:
								ZmfAudio.logError("Bad arguments to AudioTrack.write()");
								break;
							default:
								pos += n;
								continue;
							}
							didErr = true;
							break;
						}
					} catch(Exception ex) {
						ZmfAudio.logError("AudioTrack write failed: " + ex.getMessage());
						break;
					}
				}

				if((track.getState() != AudioTrack.STATE_UNINITIALIZED)
						&& (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)) {
					try {
						track.stop();
					} catch (IllegalStateException ex) {
						ZmfAudio.logError("AudioTrack stop failed: " + ex.getMessage());
					}
				}
				track.release();
			}
		});

		_spkThread.start();
		return 0;
	}

	@Override
	int outputStop(String id) {
		if (!_playing || (_spkId == null) || !_spkId.equals(id)) {
			return -1;
		}

		_playing = false;
		try {
			_spkThread.join(100);
		} catch (InterruptedException e) {
			ZmfAudio.logError("AudioTrack Thread join failed: " + e.getMessage());
		}
		_spkThread = null;

		ZmfAudio.onOutputDidStop(id);
		// Cleared after onOutputDidStop; a new outputStart is rejected until this is null.
		_track = null;
		return 0;
	}

	@Override
	int outputStopAll() {
		// Returns 0 when nothing is playing.
		if (!_playing || (_spkId == null)) {
			return 0;
		}

		return outputStop(_spkId);
	}

}
