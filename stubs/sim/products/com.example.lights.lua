return {
  signature = "com.example.lights",
  name = "Runway Lights",
  publisher = "Example Scenery",
  type = "SceneryLibrary",
  version = "1.0",
  installPath = "Custom Scenery/Runway Lights",
  files = { "library.txt" },
}
