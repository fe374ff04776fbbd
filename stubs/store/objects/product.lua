-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.objects",
  name = "Airport Objects",
  publisher = "Example Scenery",
  type = "SceneryLibrary",
  version = "1.0",
  description = "Hangars, fuel trucks and windsocks.",
}
