-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.jetliner",
  name = "Jetliner 300",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.0",
  description = "A twin-engine airliner.",
  dependencies = {
    { signature = "com.airfoillabs.xjet.plugin", name = "Plugin host", version = "2.1.0" },
  },
}
