-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.lights",
  name = "Runway Lights",
  publisher = "Example Scenery",
  type = "SceneryLibrary",
  version = "1.0",
  installPath = "Custom Scenery/Runway Lights",
  files = { "library.txt" },
}
