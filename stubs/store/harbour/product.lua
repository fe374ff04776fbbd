return {
  signature = "com.example.harbour",
  name = "Harbour City",
  publisher = "Example Scenery",
  type = "Scenery",
  version = "1.0",
  description = "A city by the sea.",
}
