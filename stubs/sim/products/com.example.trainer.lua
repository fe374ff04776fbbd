-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.trainer",
  name = "Trainer 2",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.0",
  installPath = "Aircraft/Trainer 2",
  files = { "Trainer.acf" },
}
