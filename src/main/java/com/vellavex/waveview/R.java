package com.vellavex.waveview;

public final class R {
	
	public static final class styleable {
		public static final int Themes_waveViewStyle = 0x00000000;
		public static final int WaveView_above_wave_color = 0x00000000;
		public static final int WaveView_blow_wave_color = 0x00000001;
		public static final int WaveView_middle_wave_color = 0x00000002;
		public static final int WaveView_wave_height = 0x00000005;
		public static final int WaveView_wave_hz = 0x00000006;
		public static final int WaveView_wave_length = 0x00000004;
		public static final int WaveView_wave_progress = 0x00000003;
		public static final int[] Themes = new int[] {
			0x7f0101bb
		};
		public static final int[] WaveView = new int[] {
			0x7f0101d0, 0x7f0101d1, 0x7f0101d2, 0x7f0101d3,
			0x7f0101d4, 0x7f0101d5, 0x7f0101d6
		};
	}
	
	public static final class id {
		public static final int fast = 0x7f0f007d;
		public static final int large = 0x7f0f007b;
		public static final int little = 0x7f0f007c;
		public static final int middle = 0x7f0f0063;
		public static final int normal = 0x7f0f0030;
		public static final int slow = 0x7f0f007e;
	}
	
	public static final class attr {
		public static final int above_wave_color = 0x7f0101d0;
		public static final int blow_wave_color = 0x7f0101d1;
		public static final int middle_wave_color = 0x7f0101d2;
		public static final int wave_height = 0x7f0101d5;
		public static final int wave_hz = 0x7f0101d6;
		public static final int wave_length = 0x7f0101d4;
		public static final int wave_progress = 0x7f0101d3;
		public static final int waveViewStyle = 0x7f0101bb;
	}
}
