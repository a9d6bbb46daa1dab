package com.github.library;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int right_drawable_color = 0x7f0402ad;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_visibility_black = 0x7f080412;
		public static final int ic_visibility_off_black = 0x7f080413;
	}
	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0f0024;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] ClearableEditText = { 0x7f0402ad };
		public static final int ClearableEditText_right_drawable_color = 0;
	}
}
