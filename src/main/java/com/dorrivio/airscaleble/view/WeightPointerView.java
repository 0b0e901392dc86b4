/*
 * Draws a pointer image rotated in proportion to a weight, and plays a sound chosen by an
 * application setting when the weight changes. The constructor loads the sound and the image.
 * setPointerSize and setPivot should be called before drawing, because both default to zero and
 * give the image empty bounds. Each setWeight call sets the angle and requests a redraw, and a new
 * positive weight also restarts the sound.
 */
package com.dorrivio.airscaleble.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;

import java.util.HashMap;

@SuppressLint("NewApi")
public class WeightPointerView extends View {

	private Drawable pointerDrawable;
	private float rotationAngle;
	private int pivotX, pivotY;
	private int pointerWidth, pointerHeight;
	private float maxWeight;
	private float lastWeight;
	private AirscaleApplication app;

	public WeightPointerView(Context context, AirscaleApplication app) {
		super(context);
		this.maxWeight = 240.0f;
		this.pointerWidth = 0;
		this.pointerHeight = 0;
		this.pivotX = 0;
		this.pivotY = 0;
		this.rotationAngle = 0;
		this.app = app;
		this.loadResources();
	}

	// 载入资源
	private void loadResources() {

		// 载入音效文件（设置值为1时不载入）
		if (this.app.getSound() != 1) {
			// Sound settings 2 to 6 each store their clip's load id under key 1, which playSound
			// reads back.
			this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			this.soundMap = new HashMap();
			switch (this.app.getSound()) {
			case 2:
				this.soundMap.put(1, this.soundPool.load(getContext(),
						R.raw.oldpointer, 1));
				break;
			case 3:
				this.soundMap.put(1, this.soundPool.load(getContext(),
						R.raw.countdown, 1));
				break;
			case 4:
				this.soundMap.put(1, this.soundPool.load(getContext(),
						R.raw.car, 1));
				break;
			case 5:
				this.soundMap.put(1, this.soundPool.load(getContext(),
						R.raw.engine, 1));
				break;
			case 6:
				this.soundMap.put(1, this.soundPool.load(getContext(),
						R.raw.plane, 1));
				break;
			}
		}

		// 载入图片
		this.pointerDrawable = getResources().getDrawable(
				R.drawable.data_realweigh_pointer);
	}

	private SoundPool soundPool;
	private HashMap soundMap;
	private int soundStreamId;

	// 播放指针转动的声音
	public void playSound() {
		if (this.soundPool != null) {
			AudioManager am = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
			int currentVolume = am
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The previous stream is stopped before a new one starts, so pointer sounds do not
			// stack up. The clip plays once at normal rate.
			this.soundPool.stop(this.soundStreamId);
			this.soundStreamId = this.soundPool
					.play((Integer) this.soundMap.get(1), currentVolume,
							currentVolume, 1, 0, 1f);
		}
	}

	// 设置指针的大小
	public void setPointerSize(int w, int h) {
		this.pointerWidth = w;
		this.pointerHeight = h;
	}

	// 停止播放转动声音
	public void stopSound() {
		// soundPool stays null when the sound setting is 1, so stopping does nothing then.
		if (this.soundPool != null) {
			this.soundPool.stop(this.soundStreamId);
		}
	}

	// 设置旋转中心
	public void setPivot(int x, int y) {
		this.pivotX = x;
		this.pivotY = y;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas is rotated about the pivot and the bounds are centred on that same point, so
		// the pointer spins around its own centre.
		canvas.rotate(this.rotationAngle, this.pivotX, this.pivotY);
		this.pointerDrawable.setBounds(
				this.pivotX - this.pointerWidth / 2,
				this.pivotY - this.pointerHeight / 2,
				this.pivotX + this.pointerWidth / 2,
				this.pivotY + this.pointerHeight / 2);
		this.pointerDrawable.draw(canvas);
	}

	public void setWeight(float weight) {
		// 240 is a full turn: a weight of 60 gives 60 / 240 * 360 = 90 degrees, and 120 gives 180.
		this.rotationAngle = weight / this.maxWeight * 360.0f;
		this.invalidate();
		// The angle updates on every call, but only a new positive weight plays the sound, so
		// repeated or zero readings stay silent.
		if (weight > 0 && weight != this.lastWeight) {
			this.lastWeight = weight;
			// 播放声音
			this.playSound();
		}
	}

}
