-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.mountain",
  name = "Mountain Airport",
  publisher = "Example Scenery",
  type = "Scenery",
  version = "2.0",
  installPath = "Custom Scenery/Mountain Airport",
  files = { "Earth.txt" },
  dependencies = {
    { signature = "com.example.lights", name = "Runway Lights", version = "1.0" },
  },
}
