-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.mountain",
  name = "Mountain Airport",
  publisher = "Example Scenery",
  type = "Scenery",
  version = "2.0",
  description = "A short runway in the mountains.",
  dependencies = {
    { signature = "com.example.lights", name = "Runway Lights", version = "1.0" },
  },
}
