/*
 * Stores a product on the wizard bound to this and, unless it equals the global named NIL, fills
 * the destination panel's install path controls and replaces the DRM state. Aircraft products get
 * an editable path field with instructions, and any other type gets a disabled field with a note
 * that changing the path is not supported. A non-empty drm left by an earlier call has its
 * listener unregistered before this product's DRM object is fetched and a new listener registered.
 * wasActivated is then reset, and setStep later reads the resulting drm table to decide whether
 * DRM is in use.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_installWizard$setProduct extends OneArgFunction {

	/**
	 * Environment table that supplies this, NIL, next, xjet and activationStatusChanged; it must
	 * be assigned before call runs, since every step reads through it.
	 */
	LuaValue env;
	static final LuaValue THIS = LuaValue.valueOf("this");
	static final LuaValue PRODUCT = LuaValue.valueOf("product");
	static final LuaValue NIL = LuaString.valueOf("NIL");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue DESTINATION_PANEL = LuaString.valueOf("destinationPanel");
	static final LuaValue I = LuaString.valueOf("i");
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue TYPE = LuaString.valueOf("type");
	static final LuaValue AIRCRAFT = LuaString.valueOf("Aircraft");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue L = LuaString.valueOf("l");
	static final LuaValue CHOOSE_PATH_TEXT = LuaString.valueOf("Choose installation path:");
	static final LuaValue INFO = LuaValue.valueOf("info");
	static final LuaValue INSTALL_PATH_INFO_TEXT = LuaValue.valueOf("If you choose to modify the default install path please note that it must still comply with X-Plane addon location requirements.");
	static final LuaValue INSTALL_PATH_LABEL = LuaValue.valueOf("Installation path:");
	static final LuaValue NOT_SUPPORTED_TEXT = LuaValue.valueOf("Modyfing install path is not supported for this product.");
	static final LuaValue NEXT = LuaValue.valueOf("next");
	static final LuaValue DRM = LuaValue.valueOf("drm");
	static final LuaValue UNREGISTER_LISTENER = LuaValue.valueOf("unregisterActivationStatusListener");
	static final LuaValue DRM_LISTENER = LuaValue.valueOf("drmlistener");
	static final LuaValue USES_DRM = LuaValue.valueOf("usesDRM");
	static final LuaValue XJET = LuaValue.valueOf("xjet");
	static final LuaValue GET_PRODUCT_DRM = LuaValue.valueOf("getProductDRM");
	static final LuaValue REGISTER_LISTENER = LuaValue.valueOf("registerActivationStatusListener");
	static final LuaValue ACTIVATION_STATUS_CHANGED = LuaValue.valueOf("activationStatusChanged");
	static final LuaValue WAS_ACTIVATED = LuaValue.valueOf("wasActivated");
	public final LuaValue call(LuaValue arg1) {
		
		/*
	    local product = _arg1
	    
	    _this.product = product
	    
	    if product == NIL then 
	        return
	    end
	    
	    local destinationPanel = _this.panels.destinationPanel

	    destinationPanel.i.text = product.installPath

	    if product.type ~= "Aircraft" then
	        destinationPanel.i.enabled = false
	        destinationPanel.l.text = INSTALL_PATH_LABEL
	        destinationPanel.info.text = NOT_SUPPORTED_TEXT
	    else
	        destinationPanel.i.enabled = true
	        destinationPanel.l.text = CHOOSE_PATH_TEXT
	        destinationPanel.info.text = INSTALL_PATH_INFO_TEXT
	    end
		*/
	    LuaValue product = arg1;
	    
	    // this.product is stored before the NIL test, so even a NIL product replaces the previous
	    // one while panels and DRM state stay untouched.
	    env.get( THIS ).set( PRODUCT, product );
	    LuaValue ___tmp1 = env.get( NIL );
	    // Lua equality against the value of the global NIL; on a match, control skips to the final
	    // return and nothing else changes.
	    if ( !arg1.eq_b( ___tmp1 ) ) {
	    	
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( I );
	    LuaValue ___tmp2 = product.get( INSTALL_PATH );
	    ___tmp1.set( TEXT, ___tmp2 );
	    ___tmp2 = product.get( TYPE );
	    ___tmp1 = AIRCRAFT;
	    
	    // Exact, case-sensitive match: "aircraft" or a nil type falls into the non-aircraft
	    // branch.
	    if ( !___tmp2.eq_b( ___tmp1 ) ) {
	    
	    ___tmp2 = env.get( THIS );
	    ___tmp2 = ___tmp2.get( PANELS );
	    ___tmp2 = ___tmp2.get( DESTINATION_PANEL );
	    ___tmp2 = ___tmp2.get( I );
	    ___tmp2.set( ENABLED, LuaValue.FALSE );
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( L );
	    ___tmp2 = INSTALL_PATH_LABEL;
	    ___tmp1.set( TEXT, ___tmp2 );
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( INFO );
	    ___tmp2 = NOT_SUPPORTED_TEXT;
	    ___tmp1.set( TEXT, ___tmp2 );
	    } else {
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( I );
	    ___tmp1.set( ENABLED, LuaValue.TRUE);
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( L );
	    ___tmp2 = CHOOSE_PATH_TEXT;
	    ___tmp1.set( TEXT, ___tmp2 );
	    ___tmp1 = env.get( THIS );
	    ___tmp1 = ___tmp1.get( PANELS );
	    ___tmp1 = ___tmp1.get( DESTINATION_PANEL );
	    ___tmp1 = ___tmp1.get( INFO );
	    ___tmp2 = INSTALL_PATH_INFO_TEXT;
	    ___tmp1.set( TEXT, ___tmp2 );
	    }
	    // next(this.drm) returns nil only for an empty table, so a listener is unregistered only
	    // when an earlier call left a non-empty drm; this.drm must already be a table here.
	    ___tmp1 = env.get( NEXT );
	    ___tmp2 = env.get( THIS );
	    ___tmp2 = ___tmp2.get( DRM );
	    ___tmp1 = ___tmp1.call( ___tmp2 );
	    ___tmp2 = LuaValue.NIL;
	    if ( ! ___tmp1.eq_b( ___tmp2 ) )
	    {
	     ___tmp1 = env.get( THIS );
	     ___tmp1 = ___tmp1.get( DRM );
	     ___tmp1 = ___tmp1.get( UNREGISTER_LISTENER );
	     ___tmp2 = env.get( THIS );
	     ___tmp2 = ___tmp2.get( DRM_LISTENER );
	     // The drmlistener saved by the earlier registration is passed as the only argument,
	     // without the drm object as self.
	     ___tmp1.call( ___tmp2 );
	    }
	    ___tmp1 = product.get( USES_DRM );
	    LuaValue ___bool1 = ___tmp1;
	    // usesDRM is tested for truth, so both nil and false pick the empty-table branch;
	    // next(this.drm) in setStep then returns nil and usesDrm there is false.
	    if ( ! ___bool1.toboolean() ) {
		    ___tmp2 = env.get( THIS );
	        ___tmp1 = LuaValue.tableOf( 0, 0 );
	        ___tmp2.set( DRM, ___tmp1 );
	    } else {
	        ___tmp2 = env.get( THIS );
	        ___tmp1 = env.get( XJET );
	        ___tmp1 = ___tmp1.get( LuaValue.valueOf( "product" ) );
	        ___tmp1 = ___tmp1.get( GET_PRODUCT_DRM );
	        // The object returned by xjet.product.getProductDRM(product) must expose
	        // registerActivationStatusListener, or the next lookup yields nil and calling it
	        // raises a Lua error.
	        ___tmp2.set( DRM, ___tmp1.call( product ) );
	        ___tmp2 = env.get( THIS );
	        ___tmp2 = ___tmp2.get( DRM );
	        ___tmp1 = ___tmp2.get( REGISTER_LISTENER );
	        // The global activationStatusChanged handler is registered, and the returned value is
	        // kept as drmlistener so the next setProduct call can unregister it.
	        LuaValue ___tmp3 = ___tmp1.call( env.get( ACTIVATION_STATUS_CHANGED ) );
	        env.get( THIS ).set( DRM_LISTENER, ___tmp3 );
	    }
	    ___tmp1 = env.get( THIS );
	    // Reset for every non-NIL product, including ones without DRM.
	    ___tmp1.set( WAS_ACTIVATED, LuaValue.FALSE);
	    
		return LuaValue.NONE;
	    }
		return LuaValue.NONE;
	}

}
