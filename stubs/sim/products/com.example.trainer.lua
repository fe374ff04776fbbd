return {
  signature = "com.example.trainer",
  name = "Trainer 2",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "1.0",
  installPath = "Aircraft/Trainer 2",
  files = { "Trainer.acf" },
}
