-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.biplane",
  name = "Classic Biplane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.5",
  description = "An open cockpit biplane.",
  dependencies = {
    { signature = "com.airfoillabs.xjet.plugin", name = "Plugin host", version = "2.1.0" },
  },
}
