package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * Handler for the Activate button. It normalises the typed serial into dashed groups and passes it
 * to this.drm.activate(), unless the status already reads ACTIVATED.
 */
public class ui_panels_installWizard$onActivateButtonPressed extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue DRM = LuaString.valueOf("drm");
	static final LuaValue GET_ACTIVATION_STATUS = LuaString.valueOf("getActivationStatus");
	static final LuaValue ACTIVATED = LuaString.valueOf("ACTIVATED");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue ACTIVATION_PANEL = LuaString.valueOf("activationPanel");
	static final LuaValue SERIAL_INPUT = LuaString.valueOf("serialInput");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue STRING = LuaString.valueOf("string");
	static final LuaValue LOWER = LuaString.valueOf("lower");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue FILTER = LuaString.valueOf("filter");
	static final LuaValue SERIAL_CHARS = LuaString.valueOf("serialChars");
	static final LuaValue SUB = LuaString.valueOf("sub");
	// Segment 1
	static final LuaValue SEG1_START = LuaValue.valueOf(1);
	/**
	 * string.sub bounds are 1-based and inclusive, so 1..8 takes eight characters and 9..12 takes
	 * four.
	 */
	static final LuaValue SEG1_END = LuaValue.valueOf(8);
	// Separator
	static final LuaValue DASH = LuaString.valueOf("-");
	// Segment 2
	static final LuaValue SEG2_START = LuaValue.valueOf(9);
	static final LuaValue SEG2_END = LuaValue.valueOf(12);
	// Segment 3
	static final LuaValue SEG3_START = LuaValue.valueOf(13);
	static final LuaValue SEG3_END = LuaValue.valueOf(16);
	// Segment 4
	static final LuaValue SEG4_START = LuaValue.valueOf(17);
	static final LuaValue SEG4_END = LuaValue.valueOf(20);
	// Segment 5
	static final LuaValue SEG5_START = LuaValue.valueOf(21);
	// Logging
	static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
	static final LuaValue ACTIVATION_STARTED = LuaString.valueOf("Activation started.");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue SIGNATURE = LuaString.valueOf("signature");
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	// Activation
	static final LuaValue ACTIVATE = LuaString.valueOf("activate");

	public final LuaValue call() {
		LuaValue drm;
		LuaValue tmp1;
		LuaValue tmp2;
		LuaValue tmp3;
		LuaValue tmp4;
		LuaValue tmp5;
		LuaValue tmp6;
		// Only when activation is not complete
		drm = env.get(SELF);            // Get the "this" variable
		// This drm reference is kept and reused for activate() at the end, so this.drm is not read
		// again after logging.
		drm = drm.get(DRM);             // Get this.drm
		tmp2 = drm.get(GET_ACTIVATION_STATUS);
		tmp1 = tmp2.call();
		// When the status equals ACTIVATED the whole handler does nothing and returns NONE.
		if (!tmp1.eq_b(ACTIVATED)) {
			// Get serial text and format it, then activate()
			tmp1 = env.get(SELF);
			tmp2 = tmp1.get(PANELS);
			tmp1 = tmp2.get(ACTIVATION_PANEL);
			tmp2 = tmp1.get(SERIAL_INPUT);
			tmp1 = tmp2.get(TEXT);
			// First string.lower() the input
			tmp3 = env.get(STRING);
			tmp2 = tmp3.get(LOWER);
			tmp3 = tmp1;
			// Lowering comes before filtering, so the filter receives lower-case input.
			tmp1 = tmp2.call(tmp3);
			// Then xjet.string.filter() it
			tmp2 = env.get(XJET);
			tmp3 = tmp2.get(STRING);
			tmp2 = tmp3.get(FILTER);
			tmp3 = tmp1;
			tmp4 = env.get(SERIAL_CHARS);
			// From here tmp1 holds the filtered serial. Every string.sub below slices this same
			// value.
			tmp1 = tmp2.call(tmp3, tmp4);
			
			// Format the string
			// Get the first segment of the serial via string.sub()
			tmp3 = env.get(STRING);
			tmp2 = tmp3.get(SUB);
			tmp3 = tmp1;
			tmp4 = SEG1_START;
			tmp5 = SEG1_END;
			// The first group gets no leading dash. Each later group is prefixed with DASH before
			// it is appended.
			tmp2 = tmp2.call(tmp3, tmp4, tmp5);
			
			// Now get the second segment of the serial via string.sub()
			tmp3 = env.get(STRING);
			tmp4 = tmp3.get(SUB);
			tmp3 = tmp1;
			tmp5 = SEG2_START;
			tmp6 = SEG2_END;
			tmp4 = tmp4.call(tmp3, tmp5, tmp6);
			// Then concat it with DASH to add another dash
			tmp3 = DASH;
			tmp3 = tmp3.concat(tmp4);
			// With the input "abcdefghijklmnopqrstuvwxyz012345", tmp2 is now "abcdefgh-ijkl".
			tmp2 = tmp2.concat(tmp3);
			
			// Now get the third segment of the serial via string.sub()
			tmp3 = env.get(STRING);
			tmp4 = tmp3.get(SUB);
			tmp3 = tmp1;
			tmp5 = SEG3_START;
			tmp6 = SEG3_END;
			tmp4 = tmp4.call(tmp3, tmp5, tmp6);
			// Then concat it with DASH to add another dash
			tmp3 = DASH;
			tmp3 = tmp3.concat(tmp4);
			tmp2 = tmp2.concat(tmp3);
			
			// Now get the fourth segment of the serial via string.sub()
			tmp3 = env.get(STRING);
			tmp4 = tmp3.get(SUB);
			tmp3 = tmp1;
			tmp5 = SEG4_START;
			tmp6 = SEG4_END;
			tmp4 = tmp4.call(tmp3, tmp5, tmp6);
			// Then concat it with DASH to add another dash
			tmp3 = DASH;
			tmp3 = tmp3.concat(tmp4);
			tmp2 = tmp2.concat(tmp3);
			
			// Now get final segment of the serial via string.sub()
			tmp3 = env.get(STRING);
			tmp4 = tmp3.get(SUB);
			tmp3 = tmp1;
			tmp5 = SEG5_START;
			// If the filtered serial is shorter than 21 characters, sub yields an empty string, so
			// the result ends in a bare dash.
			tmp4 = tmp4.call(tmp3, tmp5);
			// Then concat it
			tmp3 = DASH;
			tmp3 = tmp3.concat(tmp4);
			tmp1 = tmp2.concat(tmp3);
	
			// Actually activate
			tmp3 = env.get(XJET);   // xjet.logInfo("Activation started.", this.product.signature, this.product.installPath)
			tmp2 = tmp3.get(LOG_INFO);
			tmp3 = ACTIVATION_STARTED;
			tmp5 = env.get(SELF);
			tmp5 = tmp5.get(PRODUCT);
			tmp5 = tmp5.get(SIGNATURE);
			tmp6 = env.get(SELF);
			tmp6 = tmp6.get(PRODUCT);
			tmp6 = tmp6.get(INSTALL_PATH);
			// invoke with varargs is used because logInfo receives three arguments here.
			tmp2.invoke(LuaValue.varargsOf(new LuaValue[] { tmp3, tmp5, tmp6 }));
			// Call this.drm.activate() with the formatted serial
			tmp2 = drm.get(ACTIVATE);
			tmp3 = tmp1;
			// activate receives the dashed form, not the raw filtered serial.
			tmp2.call(tmp3);
		}
		return NONE;
	}
}
