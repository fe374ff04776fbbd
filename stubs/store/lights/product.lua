-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.lights",
  name = "Runway Lights",
  publisher = "Example Scenery",
  type = "SceneryLibrary",
  version = "1.0",
  description = "Approach and runway lights.",
}
