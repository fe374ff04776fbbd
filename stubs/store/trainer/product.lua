-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.trainer",
  name = "Trainer 2",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.1",
  description = "A basic trainer.",
  releaseNotes = "1.1: better brakes.",
}
