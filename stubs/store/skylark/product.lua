-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.skylark",
  name = "Skylark 150",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.2.0",
  description = "A two-seat trainer with a glass cockpit.",
  productURL = "https://example.com/skylark",
  license = "End user license agreement of the Skylark 150.\nYou may fly it on one computer.",
  releaseNotes = "1.2.0: new liveries.",
  dependencies = {
    { signature = "com.airfoillabs.xjet.plugin", name = "Plugin host", version = "2.0.0" },
    { signature = "com.example.objects", name = "Airport Objects", version = "1.0" },
  },
}
