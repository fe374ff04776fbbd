package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onNextButtonPressed extends ZeroArgFunction {
	
	LuaValue env;
	
	// Constants
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue STEP = LuaString.valueOf("step");
	static final LuaValue STEPS = LuaString.valueOf("steps");
	static final LuaValue DESTINATION = LuaString.valueOf("destination");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue DESTINATION_PANEL = LuaString.valueOf("destinationPanel");
	static final LuaValue I = LuaString.valueOf("i");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	static final LuaValue NEXT = LuaString.valueOf("next");
	static final LuaValue DRM = LuaString.valueOf("drm");
	static final LuaValue SET_STEP = LuaString.valueOf("setStep");
	static final LuaValue ACTIVATION = LuaString.valueOf("activation");
	static final LuaValue EXTERNAL_DRM = LuaString.valueOf("externalDRM");
	static final LuaValue EXT_ACTIVATION = LuaString.valueOf("extActivation");
	static final LuaValue SUMMARY = LuaString.valueOf("summary");
	static final LuaValue LICENSE = LuaString.valueOf("license");
	static final LuaValue DOWNLOADER = LuaString.valueOf("downloader");
	static final LuaValue START = LuaString.valueOf("start");
	static final LuaValue CLOSE_BUTTON = LuaString.valueOf("closeButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue INSTALL = LuaString.valueOf("install");
	static final LuaValue RELEASE_NOTES = LuaString.valueOf("releaseNotes");

	// The argument for setStep is a value from steps
	public final LuaValue call() {
		LuaValue tmp1;
		LuaValue tmp2;
		LuaValue tmp3;
		LuaValue tmp4;
		
		// From here is where we branch all the if statements
		// if (this.step == steps.destination)
		tmp1 = env.get(SELF);                        
		tmp1 = tmp1.get(STEP);                       
		tmp2 = env.get(STEPS);                       
		tmp2 = tmp2.get(DESTINATION);                
		if (!tmp1.eq_b(tmp2)) {                     
			// if (this.step != steps.activation)
			tmp1 = env.get(SELF);
			tmp1 = tmp1.get(STEP);
			tmp2 = env.get(STEPS);
			tmp2 = tmp2.get(ACTIVATION);
			if (!tmp1.eq_b(tmp2)) {
				// if (this.step != steps.extActivation)
				tmp1 = env.get(SELF);
				tmp2 = tmp1.get(STEP);
				tmp1 = env.get(STEPS);
				tmp1 = tmp1.get(EXT_ACTIVATION);
				if (!tmp2.eq_b(tmp1)) {
					// if (this.step != steps.summary)
					tmp2 = env.get(SELF);
					tmp2 = tmp2.get(STEP);
					tmp1 = env.get(STEPS);
					tmp1 = tmp1.get(SUMMARY);
					if (!tmp2.eq_b(tmp1)) {
						// if (this.step != steps.license)
						tmp2 = env.get(SELF);
						tmp2 = tmp2.get(STEP);
						tmp1 = env.get(STEPS);
						tmp1 = tmp1.get(LICENSE);
						if (!tmp2.eq_b(tmp1)) {
							// if (this.step == steps.install)
							tmp2 = env.get(SELF);
							tmp2 = tmp2.get(STEP);
							tmp1 = env.get(STEPS);
							tmp1 = tmp1.get(INSTALL);
							if (tmp2.eq_b(tmp1)) {
								// From install, go to release notes
								tmp2 = env.get(SET_STEP);
								tmp1 = env.get(STEPS);
								tmp1 = tmp1.get(RELEASE_NOTES);
								tmp2.call(tmp1);
							}
						} else {
							// From license, start the downloader and go to install
							tmp2 = env.get(SELF);
							tmp2 = tmp2.get(DOWNLOADER);
							tmp2 = tmp2.get(START);
							tmp2.call();
							tmp2 = env.get(SELF);
							tmp2 = tmp2.get(CLOSE_BUTTON);
							tmp2.set(ENABLED, FALSE);
							tmp2 = env.get(SET_STEP);
							tmp1 = env.get(STEPS);
							tmp1 = tmp1.get(INSTALL);
							tmp2.call(tmp1);
						}
					} else {
						// From summary, show the license if there is one
						tmp2 = env.get(SELF);
						tmp2 = tmp2.get(LICENSE);
						// A license value of nil means there is no license, so the license page is
						// skipped.
						if (!tmp2.eq_b(NIL)) {
							tmp2 = env.get(SET_STEP);
							tmp1 = env.get(STEPS);
							tmp1 = tmp1.get(LICENSE);
							tmp2.call(tmp1);
						} else {
							// No license: start the downloader and go to install
							tmp2 = env.get(SELF);
							// This duplicates the license-to-install branch. Both branches start
							// the downloader and disable closeButton before switching to install.
							tmp2 = tmp2.get(DOWNLOADER);
							tmp2 = tmp2.get(START);
							tmp2.call();
							tmp2 = env.get(SELF);
							tmp2 = tmp2.get(CLOSE_BUTTON);
							tmp2.set(ENABLED, FALSE);
							tmp2 = env.get(SET_STEP);
							tmp1 = env.get(STEPS);
							tmp1 = tmp1.get(INSTALL);
							tmp2.call(tmp1);
						}
					}
				} else {
					// From external activation, go to summary
					tmp2 = env.get(SET_STEP);
					tmp1 = env.get(STEPS);
					tmp1 = tmp1.get(SUMMARY);
					tmp2.call(tmp1);
				}
			} else {
				// From activation, go to summary
				tmp4 = env.get(SET_STEP);
				tmp3 = env.get(STEPS);
				tmp3 = tmp3.get(SUMMARY);
				tmp4.call(tmp3);
			}
		} else {
			// From destination: set the product install path, then go to next step
			tmp4 = env.get(SELF);               // Get variable this
			tmp3 = tmp4.get(PRODUCT);           // Get this.product
			tmp4 = env.get(SELF);
			tmp2 = tmp4.get(PANELS);            // Get this.panels
			tmp4 = tmp2.get(DESTINATION_PANEL); // Get this.panels.destinationPanel
			tmp2 = tmp4.get(I);                 // Get this.panels.destinationPanel.i
			tmp4 = tmp2.get(TEXT);              // Get this.panels.destinationPanel.i.text
			tmp2 = tmp4;
			// The install path is stored before branching, so every destination outcome carries
			// the text from the destination panel.
			tmp3.set(INSTALL_PATH, tmp2);
			// Check whether this.drm has any entries via next()
			tmp4 = env.get(NEXT);
			tmp3 = env.get(SELF);
			tmp2 = tmp3.get(DRM);
			// next(t) returns nil only for an empty table, so any entry in this.drm routes to
			// activation.
			tmp3 = tmp4.call(tmp2);
			tmp4 = NIL;
			if (!tmp3.eq_b(tmp4)) {
				// If product has DRM, go to activation page
				tmp3 = env.get(SET_STEP);
				tmp4 = env.get(STEPS);
				tmp2 = tmp4.get(ACTIVATION);
				tmp3.call(tmp2);
			} else {
				tmp3 = env.get(SELF);
				tmp2 = tmp3.get(PRODUCT);
				tmp3 = tmp2.get(EXTERNAL_DRM);
				// Any value of externalDRM other than nil or false counts as true and leads to
				// extActivation.
				if (!tmp3.toboolean()) {
					// No DRM at all, go to summary
					tmp3 = env.get(SET_STEP);
					tmp4 = env.get(STEPS);
					tmp2 = tmp4.get(SUMMARY);
					tmp3.call(tmp2);
				} else {
					// External DRM, go to external activation
					tmp2 = env.get(SET_STEP);
					tmp3 = env.get(STEPS);
					tmp3 = tmp3.get(EXT_ACTIVATION);
					tmp2.call(tmp3);
				}
			}
		}
		return NONE;
	}
}
