-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.airfoillabs.xjet.plugin",
  name = "Plugin host",
  publisher = "Plugin host",
  type = "Misc",
  version = "2.1.0",
}
