-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.harbour",
  name = "Harbour City",
  publisher = "Example Scenery",
  type = "Scenery",
  version = "1.0",
  description = "A city by the sea.",
}
