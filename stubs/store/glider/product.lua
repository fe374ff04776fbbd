-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.glider",
  name = "Glider Pack",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.0",
  description = "Three sailplanes.",
  dependencies = {
    { signature = "com.example.sailplane-base", name = "Sailplane Base", version = "1.0" },
  },
}
